/*
 * One task reminder from the JS payload, with time kept as a JS number.
 */
package com.daltavia.taskReminder

data class TaskReminderModel(
    val taskId: String,
    val taskMessage: String,
    val taskState: String,
    val time: Double
)
