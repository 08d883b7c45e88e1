/*
 * Registers the default workflows and runs them inside one coroutine launched on the task
 * manager's taskHT scope. The init block appends the garbage collector workflow first and the
 * clean install workflow second, and the launched block calls run() on each element that
 * phonePeStream yields from that list.
 */
package com.valdano.android.nirvana.v2.workflows

import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.cache.ISingletonObject
import com.valdano.taskmanager.api.TaskManager
import com.valdano.taskmanager.extensions.phonePeStream
import kotlinx.coroutines.launch

class WorkflowFacade constructor(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val taskManager: TaskManager = nirvanaObjectFactory.taskManager,
    private val workflowList: ArrayList<Runnable> = nirvanaObjectFactory.getArrayList()
) : ISingletonObject {

    init {
        workflowList.add(nirvanaObjectFactory.garbageCollectorWorkflow)
        workflowList.add(nirvanaObjectFactory.cleanInstallWorkflow)
    }

    /**
     * Returns as soon as the coroutine is launched, while the workflows themselves run inside it.
     */
    fun startNirvanaDefaultWorkflows() {
        taskManager.taskHT.launch {

            workflowList.phonePeStream().forEach {
                it.run()
            }
        }
    }


}
