package com.valdano.appandroid.uil.util

import com.valdano.appandroid.prereq.util.PreReqConstants

object UILConstants {

    /**
     * The generators whose data UIL collects and flushes. GeneratorMetaData defaults to the first.
     */
    enum class GeneratorName {
        USER_INTERACTION_LOG
    }

    /**
     * Flush importance of a generator; a higher priority is flushed first.
     */
    enum class GeneratorFlushImportanceEvents(val priority: Int) {
        NO_DATA(0),
        READY_TO_FLUSH(1)
    }

    enum class PreReqType {
        APP_STATE,
        USER_APP_STATE,
        APP_HEALTH_STATE
    }

    enum class UILState {
        UN_INITIALIZED,
        STARTED,
        DATA_COLLECTION_STARTED,
        DATA_COLLECTION_COMPLETED,
        FLUSH_STARTED,
        FLUSH_COMPLETED,
        STOPPED
    }

    enum class UILExceptions {
        COROUTINE_EXCEPTION_HANDLER,
        DATA_COMPLETION_CALLED_BEFORE_STARTED,
        GENERATOR_RETURNED_NO_DATA,
        NETWORK_UPLOAD_SPEED,
        ON_NETWORK_CONNECTION,
        ON_REGISTERED_PRE_REQ_MET,
        WORK_MANAGER_DO_WORK
    }

    enum class UILContractNotFoundExceptionCases {
        GENERATOR_UNREGISTERED,
        GET_DATA_FROM_GENERATOR
    }

    /**
     * Invocations that UIL raises itself; they reach the flush handler as pre-req values.
     */
    enum class UILCustomInvocationTriggers : PreReqConstants.IPreReqValue {
        APP_WOKEN_UP_BY_WORK_MANAGER,
        COOL_DOWN_TIMER_COMPLETED
    }

    enum class UILInvocationTypesAnalytic {
        APP_WOKEN_UP_BY_WORK_MANAGER,
        UI_SESSION_COUNT_BREACHED_ON_APP_LOADED,
        TIME_SINCE_LAST_UI_SESSION_BREACHED_ON_APP_LOADED,
        CRITICAL_THRESHOLD_BREACHED_ON_APP_LOADED
    }
}
