/*
 * Intercepts network requests that the server answers through a mailbox, which is a stored
 * response that is fetched later, either by polling or by streaming. interceptInSync tags outgoing
 * requests with a process-wide auth id and, when a request needs a mailbox, stores a MailBox entry
 * keyed by request code. When onCompletedInSync sees that a poll is needed, it adds a PollObject
 * to activePolls and starts one shared Worker; each tick of the Worker runs pollCallback, which
 * sends response or group-response requests through DataService. The completion branches for those
 * request types then deliver the stored body to the original request's transient processor.
 * Streaming responses skip the Worker and instead re-post themselves on a dedicated HandlerThread.
 */
package com.valdano.ncore.network.service.interceptor.mailbox;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.valdano.ncore.network.request.RequestBuilder;
import com.valdano.ncore.network.service.DataService;
import com.valdano.ncore.network.service.interceptor.MinimalJavaDataServiceInterceptor;
import com.valdano.ncore.network.service.interceptor.mailbox.request.RequestMailBoxMapper;
import com.valdano.ncore.network.service.interceptor.mailbox.request.model.MailBox;
import com.valdano.ncore.network.service.interceptor.mailbox.response.MailboxGroupResponse;
import com.valdano.ncore.network.service.interceptor.mailbox.util.MailBoxFactory;
import com.valdano.ncore.network.service.interceptor.mailbox.util.MailboxIdGenerator;
import com.valdano.ncore.network.service.interceptor.mailbox.util.MailboxState;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.pil.model.Type;
import com.valdano.network.base.datarequest.DataRequest;
import com.valdano.network.base.request.NetworkRequestBuilder;
import com.valdano.network.base.response.NetworkResponse;
import com.valdano.network.external.pil.datarequest.NetworkClientType;
import com.valdano.network.external.rest.response.APIError;
import com.valdano.phonepecore.R;
import com.valdano.phonepecore.util.KernelLoggerFactory;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;
import com.valdano.utility.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Returns true from interceptInSync only for poll-mailbox requests. Returns true from
 * onCompletedInSync when it has started a poll or a stream, or has handled a mailbox reply.
 */
public class MailboxInterceptor extends MinimalJavaDataServiceInterceptor {

    private ContentResolver contentResolver;
    private final DeviceIdGenerator deviceIdGenerator;
    private Gson gson;
    private Context context;
    /**
     * Keyed by request code and not guarded by lock: a concurrent map, since network threads and
     * the poll worker change it. A second request with the same code replaces the first entry.
     */
    private Map<Integer, MailBox> ongoingMailboxRequests;
    /**
     * Created lazily by getPollWorker and then shared by every poll, so the interval passed on the
     * first creation sets the tick length for all later polls.
     */
    private Worker pollWorker;
    /**
     * Guards only activePolls; ongoingMailboxRequests relies on being a concurrent map instead.
     */
    private final Object lock = new Object();
    private CoreConfig coreConfig;
    /**
     * Static, so every interceptor in the process shares one random value. It is sent as the
     * mail_box_auth_id param, as the X-MAILBOX-AUTH-ID streaming header and in each generated
     * response request, which ties them all to this process.
     */
    private static final String MAILBOX_UNIQUE_IDENTIFIER = UUID.randomUUID().toString();
    /**
     * Changed only by addPollObject and removePollObject, both under lock; loops read the copy
     * returned by getActivePollsList.
     */
    private final List<PollObject> activePolls;
    /**
     * Stays null until prepareHandler runs for the first streaming response.
     */
    private Handler streamingMailboxHandler;
    KernelLoggerFactory kernelLoggerFactory = new KernelLoggerFactory();
    private final Logger logger;



    /**
     * Only stores collaborators; no worker or handler thread is started until the first poll or
     * stream needs one.
     */
    public MailboxInterceptor(ContentResolver contentResolver, CoreConfig coreConfig, DeviceIdGenerator deviceIdGenerator, Gson gson, Context context) {
        this.contentResolver = contentResolver;
        this.deviceIdGenerator = deviceIdGenerator;
        this.gson = gson;
        this.context = context;
        this.coreConfig = coreConfig;
        activePolls = new ArrayList<>();
        ongoingMailboxRequests = new ConcurrentHashMap<>();
        logger = kernelLoggerFactory.getLogger(MailboxInterceptor.class);
    }

    /**
     * Synchronized, so concurrent callers share a single Worker. It is started and waitUntilReady
     * is called before it is returned, because callers call getHandler() on the result right away.
     * A later call with a different interval returns the existing worker unchanged: first 5000,
     * then 2000, keeps 5000.
     */
    public synchronized Worker getPollWorker(long pollingInterval) {
        if (pollWorker == null) {
            pollWorker = new Worker(pollingInterval, pollCallback);
            pollWorker.start();
            pollWorker.waitUntilReady();
        }
        return pollWorker;
    }

    @Override
    protected boolean interceptInSync(@NotNull DataRequest dataRequest) {
        // A poll-mailbox request resumes an existing poll: the PollObject whose mailbox request id
        // equals mailbox_id gets a fresh remaining time, and the worker is told to start again.
        if (dataRequest.isPollMailBoxApi()) {
            String mailboxId=null;
            Long pollingTime=null;
            if (dataRequest.getSystemParams().containsKey("mailbox_id"))
                mailboxId= dataRequest.getSystemParams().getStringValue("mailbox_id",false);
            if (dataRequest.getSystemParams().containsKey("mailbox_poll_time"))
                pollingTime = dataRequest.getSystemParams().getLongValue("mailbox_poll_time", false);
            // Uses the same 90000 default as onCompletedInSync and the streaming path when no poll
            // time is given.
            if (pollingTime == null) {
                pollingTime = 90000L;
            }
            logger.debug("TESTING RESUME POLLING : intercept inside mailboxId "+mailboxId+" time : "+pollingTime);
            // An empty or missing mailbox_id skips the search, but the method still returns true
            // below.
            if(!TextUtils.isEmpty(mailboxId))
            {
                List<PollObject> polls = getActivePollsList();

                logger.debug("TESTING RESUME POLLING : intercept active poll list size  "+getActivePollsList().size());
                if(!polls.isEmpty())
                {
                    // Only the first match is reset. A poll already removed from activePolls, for
                    // example after an auto-delete timeout, cannot be resumed this way.
                    for (PollObject p : polls) {
                        if(p!=null && !TextUtils.isEmpty(p.mailBox.getMailboxRequestId()) && p.mailBox.getMailboxRequestId().equals(mailboxId))
                        {
                            p.remainingTime=pollingTime;
                            logger.debug("TESTING RESUME POLLING : intercept inside started polling ");
                            // The configured interval only takes effect if no worker exists yet.
                            getPollWorker(coreConfig.getMailBoxPollingInterval()).getHandler().sendMessage(PollHandler.getMessageToStartPolling(true));
                            break;
                        }
                    }
                }
            }
            // Returned for every poll-mailbox request, whether or not a matching poll was found.
            return true;
        } else if (dataRequest.isPollMailBoxGroupApi()) {
            dataRequest.getSystemParams();
            if (dataRequest.getSystemParams().containsKey("persisting_mailbox_group_id"))
                try {
                    dataRequest.getSystemParams().getBooleanValue("persisting_mailbox_group_id", false);
                }catch (Exception e){

                }
        }
        // Multipart requests carry the auth id so that a later streaming fetch, which sends the
        // same id as a header, matches them.
        if (dataRequest.isPhonePeMultipartRequest()) {
            dataRequest.getSystemParams().putStringValue("mail_box_auth_id", MAILBOX_UNIQUE_IDENTIFIER);
        }
        // The entry is made before the request is sent, so request_id is already in the system
        // params the server receives.
        if (dataRequest.isMailboxRequired()) {
            createMailboxEntry(dataRequest, null);
            return false;
        }
        return false;
    }

    /**
     * A null id means a new id is generated (the pre-send path). A non-null id is the server's
     * x-request-id (the dynamic-mailbox path in onCompletedInSync). Either way the mapper is
     * stored under the request code, replacing any earlier entry with that code.
     */
    private void createMailboxEntry(DataRequest dataRequest, String mailBoxId) {
        RequestMailBoxMapper requestMailBoxMapper;
        if (mailBoxId == null) {
            mailBoxId = MailboxIdGenerator.generateId(deviceIdGenerator);
            requestMailBoxMapper = new RequestMailBoxMapper(mailBoxId, dataRequest);
            ongoingMailboxRequests.put(dataRequest.getRequestCode(), requestMailBoxMapper);
        } else {
            requestMailBoxMapper = new RequestMailBoxMapper(mailBoxId, dataRequest);
            ongoingMailboxRequests.put(dataRequest.getRequestCode(), requestMailBoxMapper);
        }
        dataRequest.getSystemParams().putStringValue("request_id", mailBoxId);
        dataRequest.getSystemParams().putStringValue("mail_box_auth_id", MAILBOX_UNIQUE_IDENTIFIER);
        logger.debug( "TESTING SMS FLOW : mailbox id for poll "+mailBoxId);
    }

    /**
     * True only for multipart requests whose X-RESPONSE-STREAMING-MAILBOX header parses as true.
     * parseBoolean ignores case and returns false for null, so "TRUE" enables streaming, while
     * "yes" or a missing header does not.
     */
    boolean isMailboxStreamingResponse(DataRequest dataRequest, Response response) {
        boolean isMailboxStreamEnable = false;
        if (response != null) {
            boolean isStreamingHeaderPresent = false;
            try {
                isStreamingHeaderPresent = Boolean.parseBoolean(response.headers().get("X-RESPONSE-STREAMING-MAILBOX"));
            } catch (Exception ex) {
                // Ignore
            }
            if (dataRequest.isPhonePeMultipartRequest() && isStreamingHeaderPresent) {
                isMailboxStreamEnable = true;
            }
        }
        return isMailboxStreamEnable;
    }

    /**
     * Needs x-request-id as the mailbox id; without it nothing streams and only an error is
     * logged.
     */
    void processMailboxStreaming(DataRequest dataRequest, Response response) {
        if (response != null) {
            Long pollingTime = getMailBoxStreamPollingTime(dataRequest, response);
            Long pollingInterval = getMailBoxStreamPollingInterval(response);
            logger.debug("pollingTime " + pollingTime + "pollingInterval " + pollingInterval);
            String mailboxRequestId = response.headers().get("x-request-id");
            if (mailboxRequestId != null && !mailboxRequestId.isEmpty()) {
                // The first streaming response starts the handler thread; later ones reuse it.
                // The field is read at each re-post.
                prepareHandler();
                logger.debug(" handler thread created");
                // The first fetch runs synchronously on the calling thread, starting from
                // timestamp 0; later fetches run on the handler thread.
                startMailboxResponseStreaming(dataRequest, 0, mailboxRequestId, pollingTime, pollingInterval, false);
            } else {
                logger.error("error because mailbox id is null");
            }
        } else {
            logger.error("error because response is null");
        }
    }

    /**
     * The precedence is the x-polling-time header, then the mailbox_poll_time param, then 90000. A
     * header of "30000" gives 30000; with no header and a param of 60000 the result is 60000. A
     * non-numeric header leaves the param value in place.
     */
    private Long getMailBoxStreamPollingTime(DataRequest dataRequest, Response response) {
        Long pollingTime = dataRequest.getSystemParams().getLongValue("mailbox_poll_time", false);
        try {
            pollingTime = Long.valueOf(Objects.requireNonNull(response.headers().get("x-polling-time")));
        } catch (Exception ex) {
            // Ignore
        }
        return pollingTime != null ? pollingTime : Long.valueOf(90000L);
    }

    /**
     * The x-polling-frequency header wins; if it is missing or not numeric, the configured polling
     * interval is used.
     */
    private Long getMailBoxStreamPollingInterval(Response response) {
        Long pollingInterval = coreConfig.getMailBoxPollingInterval();
        try {
            pollingInterval = Long.valueOf(Objects.requireNonNull(response.headers().get("x-polling-frequency")));
        } catch (Exception ex) {
            // Ignore
        }
        return pollingInterval;
    }

    /**
     * Synchronized, so two streaming responses arriving together still create only one
     * HandlerThread. Every stream then posts onto the same looper.
     */
    private synchronized void prepareHandler() {
        if (streamingMailboxHandler != null) {
            return;
        }
        HandlerThread streamingMailboxHandlerThread = new HandlerThread("streamingMailboxHandler");
        streamingMailboxHandlerThread.start();
        Looper looper = streamingMailboxHandlerThread.getLooper();
        streamingMailboxHandler = new Handler(looper);
    }

    /**
     * Handles three outcomes. A streaming response starts a stream. A reply to a mailbox or
     * group-response request delivers the stored result. A mailbox-backed response with status
     * 7000, or with a freshly created dynamic mailbox, starts polling.
     */
    @Override
    public boolean onCompletedInSync(Response response, int statusCode, @NotNull DataRequest dataRequest) {
        boolean isMailboxIdCreated = false;
        Long pollingTime = null;
        Long pollingInterval = null;
        if (response != null) {
            // Compared with the exact string "true" below, so unlike the streaming header this one
            // is case-sensitive: "TRUE" creates no entry.
            String toCreateMailboxId = response.headers().get("x-request-dynamic-mailbox");
            // A missing or non-numeric header leaves these null; the poll-start code below fills
            // them from params or config.
            try {
                pollingTime = Long.valueOf(Objects.requireNonNull(response.headers().get("x-polling-time")));
            } catch (Exception ex) {
                // Ignore
            }
            try {
                pollingInterval = Long.valueOf(Objects.requireNonNull(response.headers().get("x-polling-frequency")));
            } catch (Exception ex) {
                // Ignore
            }

            // Checked before the dynamic-mailbox header, so a streaming response never creates a
            // poll entry.
            if (isMailboxStreamingResponse(dataRequest, response)) {
                processMailboxStreaming(dataRequest, response);
                return true;
            }

            String mailBoxId = response.headers().get("x-request-id");
            if ("true".equals(toCreateMailboxId)) {
                isMailboxIdCreated = true;
                createMailboxEntry(dataRequest, mailBoxId);
                logger.debug("Mailbox changes : async "+"mailbox " + dataRequest.getRequestType() + " " + dataRequest.getRequestCode());
            }

        }
        // Responses that do not start a new poll are handled here
        if (!((dataRequest.isMailboxRequired() || dataRequest.isPollMailBoxGroupApi()) && statusCode == 7000 || isMailboxIdCreated)) {
            if (dataRequest.getRequestType() == NetworkClientType.TYPE_MAILBOX_RESPONSE.getValue()) {
                // A null response with status 1000 stops the whole worker, not just this mailbox's
                // poll.
                if (response == null && statusCode == 1000) {
                    pollWorker.getHandler().sendMessage(PollHandler.getMessageToStop());
                    return false;
                } else if (response != null && response.body() != null && (response.code() >= 200 && response.code() < 300)) {
                    // The body is serialized and read back as a JsonObject whatever its Java type.
                    // The statusCode, revolverRequestState and body fields are then read from it.
                    JsonObject jsonObject = gson.fromJson(gson.toJson(response.body()), JsonObject.class);
                    if (jsonObject != null) {
                        int status = jsonObject.get("statusCode").getAsInt();
                        String state = jsonObject.get("revolverRequestState").getAsString();
                        logger.debug("Mailbox changes : status "+ status+" " + state + " " + dataRequest.getRequestType() + " "+ dataRequest.getRequestCode());
                        // Any state other than RESPONDED does nothing and still returns true, so
                        // the poll keeps running and asks again on the next tick.
                        if (MailboxState.RESPONDED.getValue().equals(state)) {
                            // pollCount stays 0 when no poll is found or the mailbox type is 3.
                            // Type 3 polls are not removed here and keep running.
                            int pollCount = 0;
                            // Matched by the mailbox id's hashCode or by the original request
                            // code; see getPollObjectForMailboxRequest.
                            PollObject pollObject = getPollObjectForMailboxRequest(dataRequest.getRequestCode());
                            if(pollObject!=null && pollObject.mailBox.getMailBoxType() != 3) {
                                removePollObject(pollObject);
                                pollCount = pollObject.pollCount;
                            }
                            // When found, the request is retyped to the original request's type
                            // before the callback, so the processor sees the original type instead
                            // of the mailbox-response type. The map entry is then dropped.
                            MailBox mailBox = MailBoxFactory.getMailBox(ongoingMailboxRequests, dataRequest.getRequestType(), dataRequest.getRequestCode());
                            if (mailBox != null) {
                                dataRequest.setRequestType(NetworkClientType.from(mailBox.getRequestType()));
                                ongoingMailboxRequests.remove(dataRequest.getRequestCode());
                                logMailBoxLatencies(mailBox, pollCount);
                            }
                            logger.debug("Mailbox changes checking for status : status "+ status+" " + state + " " + dataRequest.getRequestType() + " "+ dataRequest.getRequestCode());
                            // Success or error depends on the statusCode inside the mailbox body,
                            // not on the HTTP code: an HTTP 200 whose body carries 417 goes to the
                            // error path.
                            if(status>=200 && status<300) {
                                dataRequest.getTransientProcessor().processSuccess(getNewResponse(jsonObject.get("body")), dataRequest.getRequestType(), dataRequest.getRequestCode(), dataRequest.getExtras(),status);
                            } else {
                                // Stays null if the body cannot be serialized; the error callbacks
                                // below then get a null payload.
                                String errorResponse = null;
                                try {
                                    errorResponse = gson.toJson(jsonObject.get("body"));
                                }catch(Exception e){
                                }
                                // For 417, the payload's code is mapped through
                                // Type.getKnownClientError together with its message. If the
                                // payload parses to null, code 2000 with an empty message is sent
                                // instead.
                                if(status== 417){
                                    APIError apiError = gson.fromJson(errorResponse, APIError.class);
                                    if(apiError!=null) {
                                        dataRequest.getTransientProcessor().processError(NetworkClientType.from(dataRequest.getRequestType()), dataRequest.getRequestCode(), Type.getKnownClientError(apiError.code()), apiError.message(), dataRequest.getExtras(),errorResponse,status);
                                    } else {
                                        dataRequest.getTransientProcessor().processError(NetworkClientType.from(dataRequest.getRequestType()), dataRequest.getRequestCode(),2000, "",dataRequest.getExtras(),errorResponse,status);
                                    }
                                } else {
                                    // For other failing statuses the outer statusCode is passed as
                                    // the error code, and the inner status goes in the last
                                    // argument.
                                    dataRequest.getTransientProcessor().processError(NetworkClientType.from(dataRequest.getRequestType()), dataRequest.getRequestCode(),statusCode, "", dataRequest.getExtras(),errorResponse,status);
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    // Only this mailbox's poll runs out of time; the next tick fails and removes it
                    // as a timed-out poll, and the other mailboxes keep polling.
                    PollObject failedPoll = getPollObjectForMailboxRequest(dataRequest.getRequestCode());
                    if (failedPoll != null) failedPoll.remainingTime = 0;
                    logger.debug("Mailbox changes : exception during parsing response or body is null or code is failure");
                    return false;
                }
            } else if (dataRequest.getRequestType() == NetworkClientType.TYPE_MAILBOX_GROUP_RESPONSE.getValue()) {
                if (response == null && statusCode == 1000) {
                    pollWorker.getHandler().sendMessage(PollHandler.getMessageToStop());
                    return false;
                } else if (response != null) {
                    // The body is cast straight to a list of MailboxGroupResponse. A null or empty
                    // list delivers nothing but still returns true.
                    List<MailboxGroupResponse> responseList = (ArrayList) response.body();
                    if (responseList != null && !responseList.isEmpty()) {
                        for (MailboxGroupResponse mailboxGroupResponse : responseList) {
                            // Any entry status other than 200 or 417 ends that request. Its map
                            // entry and its PollObject are removed and an error with 776 is sent.
                            if (mailboxGroupResponse.getStatusCode() != 200 && mailboxGroupResponse.getStatusCode() != 417) {
                                String singleRequestID = mailboxGroupResponse.getRequestId();
                                PollObject pollObject = getPollObjectForMailboxGroupRequest(dataRequest.getRequestCode(), singleRequestID);
                                if (pollObject != null) {
                                    DataRequest originalRequest = pollObject.mailBox.getRequest();
                                    // The error below goes to the member's own original request
                                    // processor, with that member's type and code.
                                    stopMailBoxPolling(pollObject);
                                    originalRequest.getTransientProcessor().processError(NetworkClientType.from(pollObject.mailBox.getRequestType()), pollObject.mailBox.getRequestCode(), statusCode, context.getString(R.string.error_unknown), originalRequest.getExtras(), null, 776);
                                }
                            } else {
                                String singleRequestID = mailboxGroupResponse.getRequestId();
                                String encodedResponse = mailboxGroupResponse.getBody();
                                // Each entry's body is Base64 (NO_WRAP) text, decoded here with
                                // the platform default charset. If the JSON parse fails,
                                // finalResponseBody stays null, so nothing is delivered, but an
                                // auto-delete poll is still removed below.
                                String decodedResponse = new String(Base64.decode(encodedResponse, Base64.NO_WRAP));
                                JsonObject finalResponseBody = null;
                                try {
                                    finalResponseBody = gson.fromJson(decodedResponse, JsonObject.class);
                                } catch (JsonSyntaxException e) {
                                    // Ignore
                                }
                                PollObject pollObject = getPollObjectForMailboxGroupRequest(dataRequest.getRequestCode(), singleRequestID);
                                logger.debug("TESTING POLLING FLOW "+pollObject+" request id : "+singleRequestID);
                                // The callback uses the group request's processor and extras,
                                // which getGroupResponseRequest copied from whichever member
                                // issued this group poll. The request type and code come from the
                                // matched member.
                                if (pollObject != null && finalResponseBody != null) {
                                    Response finalResponse = getNewResponse(finalResponseBody);
                                   int requestType=pollObject.mailBox.getRequestType();
                                    int code = mailboxGroupResponse.getStatusCode();
                                    if(code==200)
                                    dataRequest.getTransientProcessor().processSuccess(finalResponse, requestType, pollObject.mailBox.getRequestCode(), dataRequest.getExtras(),code);
                                    else if(code==417) {
                                        // A 417 entry is reported as an error with code 6035 and
                                        // the mobile_no_mismatch string, and the serialized body
                                        // as payload.
                                        dataRequest.getTransientProcessor().processError(NetworkClientType.from(requestType), pollObject.mailBox.getRequestCode(),6035, context.getString(R.string.mobile_no_mismatch), dataRequest.getExtras(), gson.toJson(finalResponse.body()),code);
                                    }
                                }
                                // The map key removed here is the member's own request code, not
                                // the group request's code (the group id's hashCode, see
                                // makeRequest).
                                if (pollObject != null && pollObject.mailBox.isAutoDeleteEnable()) {
                                    removePollObject(pollObject);
                                    MailBox mailBox = MailBoxFactory.getMailBox(ongoingMailboxRequests, pollObject.mailBox.getRequestType(), pollObject.mailBox.getRequestCode());
                                    if (mailBox != null)
                                        ongoingMailboxRequests.remove(pollObject.mailBox.getRequestCode());
                                }
                            }
                        }
                    }
                    return true;
                }
            }
            // Other request types are not handled here.
            return false;
        }
        logger.debug("setting start time " + System.currentTimeMillis());
        // This start time is read back in logMailBoxLatencies from the MailBox's request to
        // measure how long the mailbox took.
        dataRequest.setInterceptorExecutionStartTime("mailBoxInterceptorLatency", System.currentTimeMillis());
        MailBox mailBox = MailBoxFactory.getMailBox(ongoingMailboxRequests, dataRequest.getRequestType(), dataRequest.getRequestCode());
        // Poll time comes from the x-polling-time header, then the mailbox_poll_time param, then
        // 90000. With no header and a param of 45000 the poll gets 45000.
        if (pollingTime == null) {
            try {
                pollingTime = dataRequest.getSystemParams().getLongValue("mailbox_poll_time", false);
            }catch (Exception e){

            }
            if (pollingTime == null) {
                pollingTime = 90000L;
            }
        }
        // With no stored MailBox, no poll is created, yet true is still returned.
        if (mailBox != null) {
            mailBox.setResponse(response);
            addPollObject(new PollObject(mailBox, pollingTime));
            // The interval from the header is used only if this call creates the worker; an
            // existing worker keeps its own interval.
            getPollWorker(pollingInterval != null ? pollingInterval : coreConfig.getMailBoxPollingInterval()).getHandler().sendMessage(PollHandler.getMessageToStartPolling(true));
        }
        return true;
    }

    /**
     * Stores the elapsed time since the start stamp (a start of 1000 read at 4500 gives 3500) and
     * the poll count. Both are set only when a start time exists. The network event is always
     * logged with 7000.
     */
    private void logMailBoxLatencies(MailBox mailBox, int pollCount) {
        DataRequest sourceRequest = mailBox.getRequest();
        Response response = mailBox.getResponse();
        Long startTime = sourceRequest.getInterceptorExecutionStartTime("mailBoxInterceptorLatency");
        if (startTime != null) {
            sourceRequest.setNetworkStackMeta("mailBoxInterceptorLatency", System.currentTimeMillis() - startTime);
            sourceRequest.setNetworkStackMeta("mailBoxPollCount",pollCount);
        }
        logger.debug("sourceRequest "+sourceRequest +" setting latency "+sourceRequest.getNetworkStackMeta("mailBoxInterceptorLatency"));
        MailBoxUtil.INSTANCE.logNetworkEvents(response, 7000, sourceRequest);
    }

    /**
     * This removes the map entry and the PollObject.
     */
    private void stopMailBoxPolling(PollObject pollObject) {
        if (pollObject != null) {
            removePollObject(pollObject);
            MailBox mailBox = MailBoxFactory.getMailBox(ongoingMailboxRequests, pollObject.mailBox.getRequestType(), pollObject.mailBox.getRequestCode());
            if (mailBox != null) {
                ongoingMailboxRequests.remove(pollObject.mailBox.getRequestCode());
            }
        }
    }

    /**
     * Wraps an already-parsed body in a synthetic successful Retrofit Response, so processors get
     * the same shape as a direct reply.
     */
    private Response getNewResponse(Object body) {
        return Response.success(body);
    }

    /**
     * Runs synchronously under the original request code, which lets the reply be matched back to
     * this poll in getPollObjectForMailboxRequest.
     */
    private void makeResponseRequest(PollObject pollObject) {
        logger.debug("Mailbox changes : makeResponseRequest "+ pollObject.mailBox.getMailboxRequestId()+ " " + pollObject+" "+pollObject.mailBox+" "+ pollObject.mailBox.getRequest().getRequestType()+" "+ pollObject.mailBox.getRequest().getRequestCode());
        DataRequest make_request = getResponseDataRequest(pollObject);
        DataService.Companion.getInstance().executeSync(context, make_request, pollObject.mailBox.getRequestCode(), pollObject.mailBox.getExtras(), pollObject.mailBox.getRequest().getTransientProcessor(), pollObject.mailBox.getRequest().getTransientCancellationSignal());
    }

    /**
     * Calls itself through postDelayed, lowering pollingTime by pollingInterval on each pass. With
     * a time of 90000 and an interval of 30000, fetches happen at 90000, 60000 and 30000, and the
     * call at 0 reports failure 11000. A terminated stream returns silently, because its last item
     * was already flagged as final.
     */
    void startMailboxResponseStreaming(DataRequest dataRequest, long mailboxResponseTimestamp, String mailboxRequestId, long pollingTime, long pollingInterval, boolean isMailboxResponseTerminated) {
        if (isMailboxResponseTerminated) {
            return;
        }
        if (pollingTime <= 0) {
            dataRequest.getTransientProcessor().processPhonePeMultipartFailure(NetworkClientType.from(dataRequest.getRequestType()), dataRequest.getRequestCode(),
                    11000, "polling time has finished", null,
                    null, 500, true);
            return;
        }
        logger.debug("from startMailboxResponseStreaming remaining pollTime " + pollingTime + "mailboxRequestId " + mailboxRequestId);
        // Sends the tag timestamp from the previous successful fetch (0 on the first) together
        // with the mailbox request id.
        NetworkRequestBuilder requestBuilder = new NetworkRequestBuilder(context).body(new MailboxStreamingRequestBody(mailboxResponseTimestamp, mailboxRequestId))
                .subUrl("revolver/v1/stream/responses").addHeader("X-MAILBOX-AUTH-ID", MAILBOX_UNIQUE_IDENTIFIER);
        NetworkResponse networkResponse = requestBuilder.build().processSyncForJava();
        RevolverStreamCallbackResponses revolverStreamCallbackResponses = null;
        try {
            revolverStreamCallbackResponses = gson.fromJson(networkResponse.getResponse(), RevolverStreamCallbackResponses.class);
        } catch (JsonSyntaxException e) {
            // Ignore
        }
        boolean isTerminated = false;
        // A failed fetch or an unparsable body keeps the old timestamp and non-terminated state,
        // so the next pass asks again while the remaining time still shrinks.
        if (networkResponse.isSuccess() && revolverStreamCallbackResponses != null) {
            String mailboxResponseState = revolverStreamCallbackResponses.getRevolverRequestState();
            isTerminated = MailboxState.TERMINATED.getValue().equals(mailboxResponseState);
            processMailboxStreaming(dataRequest, revolverStreamCallbackResponses.getResponses(), isTerminated);
            mailboxResponseTimestamp = revolverStreamCallbackResponses.getTagTimestamp();
        }
        final long finalTimestamp = mailboxResponseTimestamp;
        final boolean finalIsMailboxResponseTerminated = isTerminated;
        // The next pass is posted even when terminated; it then returns at once.
        // streamingMailboxHandler is set by prepareHandler before the first call.
        streamingMailboxHandler.postDelayed(() -> startMailboxResponseStreaming(dataRequest, finalTimestamp, mailboxRequestId,
                pollingTime - pollingInterval, pollingInterval, finalIsMailboxResponseTerminated), pollingInterval);
    }

    /**
     * Only the last item of the final batch is marked terminated. An empty final batch still
     * sends one success with a null body, so the caller always sees the end.
     */
    private void processMailboxStreaming(DataRequest dataRequest, List<RevolverStreamCallbackResponse> streamingMailboxResponseList, boolean isMailboxResponseTerminated) {
        logger.debug("providing multipart mailbox response" + " isStreamFinished : " + isMailboxResponseTerminated);
        // A non-final empty batch delivers nothing.
        if (streamingMailboxResponseList != null && !streamingMailboxResponseList.isEmpty()) {
            for (int i = 0; i < streamingMailboxResponseList.size(); i++) {
                RevolverStreamCallbackResponse streamingMailboxResponse = streamingMailboxResponseList.get(i);
                Response finalResponse = getNewResponse(streamingMailboxResponse.getBody());
                dataRequest.getTransientProcessor().processPhonePeMultipartSuccess(finalResponse, dataRequest.getRequestType(), dataRequest.getRequestCode(), dataRequest.getExtras(), 7000, isMailboxResponseTerminated && i == streamingMailboxResponseList.size() - 1);
            }
        } else {
            if (isMailboxResponseTerminated) {
                Response finalResponse = getNewResponse(null);
                dataRequest.getTransientProcessor().processPhonePeMultipartSuccess(finalResponse, dataRequest.getRequestType(), dataRequest.getRequestCode(), dataRequest.getExtras(), 7000, true);
            }
        }
    }

    /**
     * Builds the single-mailbox fetch. It copies the original request's processor, cancellation
     * signal and extras, and copies its auth token only when that token is non-null, so the
     * builder's default stays otherwise.
     */
    private DataRequest getResponseDataRequest(PollObject originalRequest) {
        DataRequest dataRequest = RequestBuilder.generateMailboxResponseRequest(originalRequest.mailBox.getMailboxRequestId(), MAILBOX_UNIQUE_IDENTIFIER);
        dataRequest.setTransientProcessor(originalRequest.mailBox.getRequest().getTransientProcessor());
        dataRequest.setTransientCancellationSignal(originalRequest.mailBox.getRequest().getTransientCancellationSignal());
        dataRequest.setExtras(originalRequest.mailBox.getRequest().getExtras());
        if (originalRequest.mailBox.getRequest().getCustomPlaceholderAuthToken() != null) {
            dataRequest.setCustomPlaceholderAuthToken(originalRequest.mailBox.getRequest().getCustomPlaceholderAuthToken());
        }
        return dataRequest;
    }

    /**
     * Same as getResponseDataRequest, but the request is keyed by the group id, so one fetch
     * covers every member of the group.
     */
    private DataRequest getGroupResponseRequest(PollObject originalRequest) {
        DataRequest dataRequest = RequestBuilder.generateMailboxGroupResponseRequest(originalRequest.mailBox.getMailboxGroupId(), MAILBOX_UNIQUE_IDENTIFIER);
        dataRequest.setTransientProcessor(originalRequest.mailBox.getRequest().getTransientProcessor());
        dataRequest.setTransientCancellationSignal(originalRequest.mailBox.getRequest().getTransientCancellationSignal());
        dataRequest.setExtras(originalRequest.mailBox.getRequest().getExtras());
        if (originalRequest.mailBox.getRequest().getCustomPlaceholderAuthToken() != null) {
            dataRequest.setCustomPlaceholderAuthToken(originalRequest.mailBox.getRequest().getCustomPlaceholderAuthToken());
        }
        return dataRequest;
    }

    /**
     * Since && binds tighter than ||, a poll matches when its mailbox id's hashCode equals
     * identifier, or when its original request code does. The first match in snapshot order wins.
     */
    private PollObject getPollObjectForMailboxRequest(int identifier) {
        for (PollObject po : getActivePollsList()) {
            if(po.mailBox.getMailboxRequestId()!=null && po.mailBox.getMailboxRequestId().hashCode() == identifier || po.mailBox.getRequest().getRequestCode() == identifier){
                return po;
            }
        }
        return null;
    }

    /**
     * Both conditions are needed: the group id's hashCode must equal the code the group request
     * ran under (see makeRequest), and the member's request id must equal the entry's. An empty
     * entry id never matches.
     */
    private PollObject getPollObjectForMailboxGroupRequest(int identifier,String singleRequestid) {
        for (PollObject po : getActivePollsList()) {
            if (po.mailBox.getMailboxGroupId() != null && po.mailBox.getMailboxGroupId().hashCode() == identifier && !TextUtils.isEmpty(singleRequestid) && po.mailBox.getMailboxRequestId().equals(singleRequestid)) {
                return po;
            }
        }
        return null;
    }

    /**
     * Every method here works on a snapshot from getActivePollsList, so polls added or removed
     * during a pass take effect on the next one.
     */
    private final PollHandler.PollCallback pollCallback = new PollHandler.PollCallback() {

        @Override
        public void onPolled() {
            List<PollObject> polls = getActivePollsList();
            if (polls.isEmpty()) {
                pollWorker.getHandler()
                        .sendMessage(PollHandler.getMessageToStop());
            } else {
                // Only one request per mailbox group is made in a single poll cycle
                Map<String, Boolean> processedMailboxGroupIds = new HashMap<>();
                for (int i = 0; i < polls.size(); i++) {
                    PollObject pollObject = polls.get(i);
                    if (pollObject.mailBox != null && (pollObject.mailBox.getMailboxGroupId() == null || !processedMailboxGroupIds.containsKey(pollObject.mailBox.getMailboxGroupId()))) {
                        // Time is taken off before the checks. With 90000 and a 30000 interval,
                        // ticks leave 60000 and 30000 (each sends a request), then 0, which times
                        // out if auto-delete is on.
                        pollObject.remainingTime -= pollWorker.getHandler().getPollingInterval();
                        pollObject.increasePollCount();
                        logger.debug("Polled with time remaining " + pollObject.remainingTime + " i : " + i);
                        // A poll that has run out of time without auto-delete matches neither
                        // branch. It stays in the list but is skipped, and does not keep
                        // shouldPollNext true.
                        if (pollObject.remainingTime <= 0 && pollObject.mailBox.isAutoDeleteEnable()) {
                            logMailBoxLatencies(pollObject.mailBox,pollObject.getPollCount());
                            // On timeout the latency is logged first, then error 11000 with status
                            // 779 goes to the original request.
                            pollObject.mailBox.getRequest().getTransientProcessor().processError(NetworkClientType.from(pollObject.mailBox.getRequestType()), pollObject.mailBox.getRequestCode(), 11000, null, null, null,779);
                            ongoingMailboxRequests.remove(pollObject.mailBox.getRequestCode());
                            removePollObject(pollObject);
                        } else if (pollObject.remainingTime > 0) {
                            logger.debug("TESTING CANCEL REQUEST : mailbox interceptor onPolled " + " mailbox address " + MailboxInterceptor.this.toString() + " size " + polls.size() + " poll object " + pollObject.toString() + " size : " + getActivePollsList().size());
                            makeRequest(pollObject);
                            // Recorded only after a request is sent. Later members of the same
                            // group are skipped entirely in this pass, so they lose no time and
                            // gain no count.
                            processedMailboxGroupIds.put(pollObject.mailBox.getMailboxGroupId(), true);
                        }
                    }
                }
                processedMailboxGroupIds.clear();
            }
        }

        // Type 1 fetches one mailbox. Type 2 with a group id fetches the whole group under the
        // group id's hashCode. Any other type, including 3, sends nothing.
        private void makeRequest(PollObject pollObject) {
            int mailBoxType = pollObject.mailBox.getMailBoxType();
            if (mailBoxType == 1) {
                makeResponseRequest(pollObject);
            } else if (mailBoxType == 2 && pollObject.mailBox.getMailboxGroupId() != null) {
                DataRequest make_request = getGroupResponseRequest(pollObject);
                DataService.Companion.getInstance().executeSync(context, make_request, pollObject.mailBox.getMailboxGroupId().hashCode(), pollObject.mailBox.getExtras(), pollObject.mailBox.getRequest().getTransientProcessor(), pollObject.mailBox.getRequest().getTransientCancellationSignal());
            }
        }

        @Override
        public void onPolledCompleted() {
            List<PollObject> polls = getActivePollsList();
            List<PollObject> pollsToRemove = new ArrayList<>();
            for (PollObject pollObject : polls) {
                if (pollObject.mailBox.getRequest() != null) {
                    logMailBoxLatencies(pollObject.mailBox,pollObject.pollCount);
                    pollObject.mailBox.getRequest().getTransientProcessor().processError(NetworkClientType.from(pollObject.mailBox.getRequestType()), pollObject.mailBox.getRequestCode(), 11000, null, null, null,779);
                }
                if(pollObject.mailBox!=null && pollObject.mailBox.isAutoDeleteEnable()) {
                    ongoingMailboxRequests.remove(pollObject.mailBox.getRequestCode());
                    pollsToRemove.add(pollObject);
                }
            }
            for (PollObject item : pollsToRemove)
                removePollObject(item);
            logger.debug("TESTING ACTIVE POLL : clearing whole mailbox ");
        }

        @Override
        public boolean shouldPollNext() {
            List<PollObject> polls = getActivePollsList();
            for (PollObject pollObject : polls) {
                if (pollObject.remainingTime > 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void stopPolling() {
            List<PollObject> polls = getActivePollsList();
            for (PollObject pollObject : polls) {
                pollObject.remainingTime = 0;
            }
        }
    };

    /**
     * Copied under lock, so callers loop without holding it. A poll removed during a loop is still
     * visited in that loop.
     */
    private List<PollObject> getActivePollsList() {
        synchronized (lock) {
            return new ArrayList<>(activePolls);
        }
    }

    /**
     * List.remove uses equals, which PollObject does not override, so only this exact instance is
     * removed.
     */
    private void removePollObject(PollObject pollObject) {
        logger.debug("Mailbox changes : removePollObject "+ pollObject.mailBox.getMailboxRequestId()+ " " + pollObject+" "+pollObject.mailBox+" "+ pollObject.mailBox.getRequest().getRequestType()+" "+ pollObject.mailBox.getRequest().getRequestCode());
        synchronized (lock) {
            activePolls.remove(pollObject);
        }
    }

    /**
     * Duplicates are not checked. Adding the same mailbox twice creates two polls that count down
     * separately.
     */
    private void addPollObject(PollObject pollObject) {
        logger.debug("Mailbox changes : addPollObject "+ pollObject.mailBox.getMailboxRequestId()+ " " + pollObject+" "+pollObject.mailBox+" "+ pollObject.mailBox.getRequest().getRequestType()+" "+ pollObject.mailBox.getRequest().getRequestCode());
        synchronized (lock) {
            activePolls.add(pollObject);
        }
    }

    /**
     * Holds the mutable state of one active poll; the outer class reads and writes these fields
     * directly.
     */
    private static class PollObject {
        private long remainingTime;
        private MailBox mailBox;
        /**
         * Starts at 1 and goes up on each tick that processes this poll, so after two ticks it is
         * 3. It is reported as mailBoxPollCount.
         */
        private int pollCount =1;

        PollObject(MailBox mailBox, long remainingTime) {
            this.mailBox = mailBox;
            this.remainingTime = remainingTime;
        }

        void increasePollCount(){
            pollCount++;
        }

        int getPollCount(){
            return pollCount;
        }
    }
}
