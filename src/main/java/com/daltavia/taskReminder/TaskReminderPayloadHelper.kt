package com.daltavia.taskReminder

import com.facebook.react.bridge.ReadableArray

object TaskReminderPayloadHelper {
    /*
     Example payload sent from JS for this task
    [
      {
        "taskId": "12345",
        "taskDesc": "ABC",
        "taskState": "openEnded",
        "time": <timestampFromJS>
      },
      {
        "taskId": "67890",
        "taskDesc": "PQR",
        "taskState": "fixedDeadline",
        "time": <timestampFromJS>
      },
          .
          .
          .
      {
        "taskId": "69420",
        "taskDesc": "MNO",
        "taskState": "fixedDeadline",
        "time": <timestampFromJS>
      },
    ]
     */

    fun convertReadableArrayToTaskModel(payload: ReadableArray?): List<TaskReminderModel> {
        // A null payload gives an empty list, so a sync does nothing.
        if (payload == null) return emptyList()
        val taskList = mutableListOf<TaskReminderModel>()
        for (i in 0 until payload.size()) {
            val map = payload.getMap(i)
            // entries missing any of the string fields are skipped
            taskList.add(
                TaskReminderModel(
                    taskId = map.getString("taskId") ?: continue,
                    taskMessage = map.getString("taskDesc") ?: continue,
                    taskState = map.getString("taskState") ?: continue,
                    time = map.getDouble("time")
                )
            )
        }
        // Kept entries stay in payload order. Skipped ones leave no gap marker.
        return taskList
    }
}
