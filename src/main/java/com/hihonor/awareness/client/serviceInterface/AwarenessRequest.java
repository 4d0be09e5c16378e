package com.hihonor.awareness.client.serviceInterface;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * <p>The envelope of Honor Awareness request, which contains the message type and its args.</p>
 */
public class AwarenessRequest implements Parcelable {
    private String messageType;

    private Bundle args;

    private String requestId;

    /**
     * Return args of Honor Awareness message.
     */
    public Bundle getArgs() {
        // A copy is returned, so callers cannot change this request's args through it. The result
        // is null when args is null, for example after reading a parcel that held no bundle.
        return args != null ? new Bundle(args) : null;
    }

    /**
     * Return fenceId of honor awareness fenceUpdateItem.
     */
    public String getFenceId() {
        // Returns null when no fence id was stored, as in job requests. Throws if args is null.
        return args.getString(Field.FENCE_ID);
    }

    /**
     * Return message type of Honor Awareness message.
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Request id, a random UUID set when the request is built.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Return workingEventBinder to get event working callback
     */
    @Nullable
    public WorkingEventListener getWorkingEventListener() {
        // A missing binder gives a null listener, which is why the result is nullable.
        return WorkingEventListener.Stub.asInterface(args.getBinder(Field.WORKING_EVENT_LISTENER));
    }

    /**
     * Set workingEventBinder to get event working callback
     */
    public void setWorkingEventListener(WorkingEventListener workingEventListener) {
        // This changes args in place, unlike getArgs, which hands out a copy. A null listener
        // throws.
        args.putBinder(Field.WORKING_EVENT_LISTENER, workingEventListener.asBinder());
    }

    @Override
    public String toString() {
        // Only the message type is printed; args and request id are left out.
        return String.format(Locale.ENGLISH, "AwarenessEnvelope(%s)", messageType);
    }

    /**
     * <p>The envelope field of Honor Awareness request.</p>
     */
    public class Field {
        /**
         * key of the {@link AwarenessFence} param.
         */
        public static final String AWARENESS_FENCE = "context_awareness_fence";

        /**
         * key of the {@link AwarenessSnapshot} param.
         */
        public static final String AWARENESS_SNAPSHOT = "context_awareness_snapshot";

        /**
         * key of the {@link AwarenessJob} param.
         */
        public static final String AWARENESS_JOB = "context_awareness_job";

        /**
         * key of the {@link AwarenessCollect} param.
         */
        public static final String AWARENESS_COLLECT = "context_awareness_collect";

        /**
         * fence id key.
         */
        public static final String FENCE_ID = "fence_id";

        /**
         * job id key.
         */
        public static final String JOB_ID = "job_id";

        /**
         * used for pendingIntent operation.
         */
        public static final String PENDING_OPERATION = "pending_operation";

        /**
         * used by aidl listener.
         */
        public static final String ON_ENVELOPE_RECEIVER = "on_envelope_receiver";

        /**
         * used for HA report.
         */
        public static final String AWARENESS_REPORT = "context_awareness_report";

        /**
         * package name of application.
         */
        public static final String PACKAGE_NAME = "package_name";

        /**
         * broadcast action.
         */
        public static final String BROADCAST_ACTION = "broadcast_action";

        /**
         * max survive time in milliseconds.
         */
        public static final String MAX_SURVIVE_TIME = "max_survive_time_million";

        /**
         * broadcast component of receiver.
         */
        public static final String BROADCAST_COMPONENT = "broadcast_component";

        /**
         * extra field to set working callback.
         */
        public static final String WORKING_EVENT_LISTENER = "working_event_listener";
    }

    /**
     * <p>The define of Honor Awareness message type.</p>
     */
    public class MessageType {
        /**
         * for register FenceEvent.
         */
        public static final String REGISTER_FENCE_BY_INTENT = "register_fence_by_intent";

        /**
         * for register FenceEvent.
         */
        public static final String REGISTER_FENCE_BY_PENDING_INTENT = "register_fence_by_pending_intent";

        /**
         * for register FenceEvent with self restore.
         */
        public static final String REGISTER_FENCE_WITH_SELF_RESTORE = "register_fence_by_broadcast_with_self_restore";

        /**
         * for unregister FenceEvent.
         */
        public static final String UNREGISTER_FENCE = "unregister_fence";

        /**
         * for get the Snapshot of fenceUpdateItem.
         */
        public static final String GET_SNAPSHOT = "get_snapshot";

        /**
         * add job for service.
         */
        public static final String ADD_JOB = "add_job";

        /**
         * remove job.
         */
        public static final String REMOVE_JOB = "remove_job";

        /**
         * check job existence.
         */
        public static final String CHECK_JOB = "check_job";

        /**
         * check Fence existence.
         */
        public static final String CHECK_FENCE = "check_fence";

        /**
         * check snapshot existence.
         */
        public static final String CHECK_SNAPSHOT = "check_snapshot";

        /**
         * check collect existence.
         */
        public static final String CHECK_COLLECT = "check_collect";

        /**
         * for HA report.
         */
        public static final String HA_REPORT = "ha_report";

        /**
         * for unregister collect.
         */
        public static final String UNREGISTER_COLLECT = "unregister_collect";

        /**
         * for register collect.
         */
        public static final String REGISTER_COLLECT = "register_collect";

        /**
         * for register FenceEvent by listener.
         */
        public static final String REGISTER_FENCE_BY_LISTENER = "register_fence_by_listener";

        /**
         * request permission info for service.
         */
        public static final String REQUEST_PERMISSION = "request_permission";

        /**
         * feedback job.
         */
        public static final String FEEDBACK_JOB = "feedback_job";

        /**
         * add job by listener.
         */
        public static final String ADD_JOBE_BY_LISTENER = "add_job_by_listener";

        /**
         * add job with self restore.
         */
        public static final String ADD_JOB_SELF_RESTORE = "add_job_self_restore";

        /**
         * register fence by broadcast component.
         */
        public static final String REGISTER_FENCE_BY_BROADCAST_COMP = "REGISTER_FENCE_BY_BROADCAST_COMP";

        /**
         * for register collect with self restore.
         */
        public static final String REGISTER_COLLECT_WITH_SELF_RESTORE = "register_collect_self_restore";
    }

    /**
     * All fields stay null here, so getFenceId and the listener accessors would throw on such an
     * instance.
     */
    private AwarenessRequest() {
    }

    private AwarenessRequest(Builder builder) {
        messageType = builder.messageType;
        // Args are copied so that later changes to the Builder do not reach a request that was
        // already built.
        args = new Bundle(builder.args);
        // Every build gets a fresh random id, so building twice from one Builder yields two
        // requests with different ids.
        requestId = UUID.randomUUID().toString();
    }

    public AwarenessRequest(AwarenessRequest awarenessRequest) {
        messageType = awarenessRequest.messageType;
        // The copy keeps the source's requestId, so both objects name the same request; only the
        // args bundle is duplicated.
        args = new Bundle(awarenessRequest.args);
        requestId = awarenessRequest.requestId;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: message type, args bundle, then
     * request id. Changing one side without the other misreads every later field.
     */
    private AwarenessRequest(Parcel in) {
        messageType = in.readString();
        args = in.readBundle(AwarenessRequest.class.getClassLoader());
        requestId = in.readString();
    }

    /**
     * <p>The builder of {@link AwarenessRequest}.</p>
     */
    public static class Builder {
        /**
         * Stays null until one of the static factories sets it. The private constructor allows
         * Builders to be made only through those factories.
         */
        private String messageType = null;
        private Bundle args = new Bundle();

        private Builder() {
        }

        /**
         * build request by args.
         */
        public static Builder requestPermission(@NonNull Object args) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REQUEST_PERMISSION;
            // The first matching type wins. An argument of none of the four types adds no payload,
            // but the request still carries REQUEST_PERMISSION.
            if (args instanceof AwarenessFence) {
                builder.args.putParcelable(Field.AWARENESS_FENCE, (AwarenessFence) args);
            } else if (args instanceof AwarenessSnapshot) {
                builder.args.putParcelable(Field.AWARENESS_SNAPSHOT, (AwarenessSnapshot) args);
            } else if (args instanceof AwarenessJob) {
                builder.args.putParcelable(Field.AWARENESS_JOB, (AwarenessJob) args);
            } else if (args instanceof AwarenessCollect) {
                builder.args.putParcelable(Field.AWARENESS_COLLECT, (AwarenessCollect) args);
            }
            return builder;
        }

        /**
         * build request for adding fenceUpdateItem.
         *
         * @param awarenessFence applied fenceUpdateItem.
         * @param intent         callback by intent.
         */
        public static Builder addFence(@NonNull AwarenessFence awarenessFence, @NonNull Intent intent) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_FENCE_BY_INTENT;
            builder.args.putParcelable(Field.AWARENESS_FENCE, awarenessFence);
            // The plain Intent goes under the same PENDING_OPERATION key as the PendingIntent
            // overload. Only the message type tells the two apart.
            builder.args.putParcelable(Field.PENDING_OPERATION, intent);
            // The fence id duplicates awarenessFence.getKey() so it can be read as a plain string
            // without unparceling the fence.
            builder.args.putString(Field.FENCE_ID, awarenessFence.getKey());
            return builder;
        }

        /**
         * build request for self restore adding fenceUpdateItem.
         *
         * @param awarenessFence applied fenceUpdateItem.
         * @param action         broadcast action.
         * @param survivalTime   max survive time by millisecond
         */
        public static Builder addSelfRestoreFence(@NonNull AwarenessFence awarenessFence,
                @NonNull String action, long survivalTime) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_FENCE_WITH_SELF_RESTORE;
            builder.args.putParcelable(Field.AWARENESS_FENCE, awarenessFence);
            builder.args.putString(Field.FENCE_ID, awarenessFence.getKey());
            builder.args.putString(Field.BROADCAST_ACTION, action);
            // A survival time of zero, below zero, or above 365 days becomes 365 days
            // (31,536,000,000 ms). For example, 0 or 400 days both give 31,536,000,000; 3,600,000
            // is kept as is.
            if (survivalTime <= 0 || survivalTime > TimeUnit.DAYS.toMillis(365)) {
                survivalTime = TimeUnit.DAYS.toMillis(365);
            }
            builder.args.putLong(Field.MAX_SURVIVE_TIME, survivalTime);
            return builder;
        }

        /**
         * build request for self restore adding fenceUpdateItem with the maximum survive time.
         *
         * @param awarenessFence applied fenceUpdateItem.
         * @param action         broadcast action.
         */
        public static Builder addSelfRestoreFence(@NonNull AwarenessFence awarenessFence, @NonNull String action) {
            // Passes the 365-day maximum, which the clamp keeps unchanged.
            return addSelfRestoreFence(awarenessFence, action, TimeUnit.DAYS.toMillis(365));
        }

        /**
         * build request for adding fenceUpdateItem.
         *
         * @param awarenessFence applied fenceUpdateItem.
         * @param pendingIntent  callback by pendingIntent.
         */
        public static Builder addFence(@NonNull AwarenessFence awarenessFence,
                @NonNull PendingIntent pendingIntent) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_FENCE_BY_PENDING_INTENT;
            builder.args.putParcelable(Field.AWARENESS_FENCE, awarenessFence);
            builder.args.putParcelable(Field.PENDING_OPERATION, pendingIntent);
            builder.args.putString(Field.FENCE_ID, awarenessFence.getKey());
            return builder;
        }

        /**
         * add fence by listener
         */
        public static Builder addFence(@NonNull AwarenessFence awarenessFence, @NonNull FenceEventListener listener) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_FENCE_BY_LISTENER;
            builder.args.putParcelable(Field.AWARENESS_FENCE, awarenessFence);
            // The listener travels as a binder under ON_ENVELOPE_RECEIVER. A null listener throws
            // here, while the builder is being created.
            builder.args.putBinder(Field.ON_ENVELOPE_RECEIVER, listener.asBinder());
            builder.args.putString(Field.FENCE_ID, awarenessFence.getKey());
            return builder;
        }

        /**
         * build request for removing fenceUpdateItem.
         *
         * @param pendingIntentKey param of key
         */
        public static Builder rmvFence(@NonNull String pendingIntentKey) {
            Builder builder = new Builder();
            builder.messageType = MessageType.UNREGISTER_FENCE;
            // Removal carries only the id string, with no fence parcelable, so the id must equal
            // the key used when the fence was added.
            builder.args.putString(Field.FENCE_ID, pendingIntentKey);
            return builder;
        }

        /**
         * Build request for adding job.
         *
         * @param awarenessJob job to add.
         */
        public static Builder addJob(AwarenessJob awarenessJob) {
            Builder builder = new Builder();
            builder.messageType = MessageType.ADD_JOB;
            builder.args.putParcelable(Field.AWARENESS_JOB, awarenessJob);
            return builder;
        }

        /**
         * Build request for adding job.
         *
         * @param awarenessJob job to add.
         */
        public static Builder addJobByLietener(AwarenessJob awarenessJob, AwarenessJobRspListener listener) {
            Builder builder = new Builder();
            builder.messageType = MessageType.ADD_JOBE_BY_LISTENER;
            builder.args.putParcelable(Field.AWARENESS_JOB, awarenessJob);
            // The job listener shares the ON_ENVELOPE_RECEIVER key with the fence and snapshot
            // listeners. The message type decides which interface the binder implements.
            builder.args.putBinder(Field.ON_ENVELOPE_RECEIVER, listener.asBinder());
            return builder;
        }


        /**
         * add self-restore job for packageName + jobKey.
         */
        public static Builder addSelfRestoreJob(AwarenessJob awarenessJob) {
            // The empty action means no BROADCAST_ACTION key is stored, and the survival time is
            // the 365-day maximum.
            return addSelfRestoreJob(awarenessJob, "", TimeUnit.DAYS.toMillis(365));
        }

        /**
         * add self-restore job for packageName + jobKey with survival timestamp.
         */
        public static Builder addSelfRestoreJob(AwarenessJob awarenessJob, long survivalTimestamp) {
            return addSelfRestoreJob(awarenessJob, "", survivalTimestamp);
        }

        /**
         * add self-restore job for broadcastAction.
         */
        public static Builder addSelfRestoreJob(AwarenessJob awarenessJob, String broadcastAction) {
            return addSelfRestoreJob(awarenessJob, broadcastAction, TimeUnit.DAYS.toMillis(365));
        }

        /**
         * add self-restore job for broadcastAction with survival timestamp.
         */
        public static Builder addSelfRestoreJob(AwarenessJob awarenessJob, String broadcastAction, long survivalTimestamp) {
            Builder builder = new Builder();
            builder.messageType = MessageType.ADD_JOB_SELF_RESTORE;
            builder.args.putParcelable(Field.AWARENESS_JOB, awarenessJob);
            // A null or empty action leaves BROADCAST_ACTION out of the args instead of storing an
            // empty string. The overloads without an action pass "" to get this.
            if (!TextUtils.isEmpty(broadcastAction)) {
                builder.args.putString(Field.BROADCAST_ACTION, broadcastAction);
            }
            // The same clamp as for fences applies, although the parameter is named a timestamp.
            // Values at or below zero or above 365 days become 31,536,000,000 ms.
            if (survivalTimestamp <= 0 || survivalTimestamp > TimeUnit.DAYS.toMillis(365)) {
                survivalTimestamp = TimeUnit.DAYS.toMillis(365);
            }
            builder.args.putLong(Field.MAX_SURVIVE_TIME, survivalTimestamp);
            return builder;
        }

        /**
         * Build request for check job.
         *
         * @param awarenessJob job to check existence.
         */
        public static Builder checkJob(AwarenessJob awarenessJob) {
            Builder builder = new Builder();
            builder.messageType = MessageType.CHECK_JOB;
            builder.args.putParcelable(Field.AWARENESS_JOB, awarenessJob);
            return builder;
        }

        /**
         * Build request for check fence.
         *
         * @param awarenessFence fence to check existence.
         */
        public static Builder checkFence(AwarenessFence awarenessFence) {
            Builder builder = new Builder();
            builder.messageType = MessageType.CHECK_FENCE;
            builder.args.putParcelable(Field.AWARENESS_FENCE, awarenessFence);
            return builder;
        }


        /**
         * Build request for check snapshot.
         *
         * @param awarenessSnapshot snapshot to check existence.
         */
        public static Builder checkSnapshot(AwarenessSnapshot awarenessSnapshot) {
            Builder builder = new Builder();
            builder.messageType = MessageType.CHECK_SNAPSHOT;
            builder.args.putParcelable(Field.AWARENESS_SNAPSHOT, awarenessSnapshot);
            return builder;
        }

        /**
         * Build request for removing job.
         *
         * @param awarenessJob job to remove.
         */
        public static Builder removeJob(AwarenessJob awarenessJob) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REMOVE_JOB;
            builder.args.putParcelable(Field.AWARENESS_JOB, awarenessJob);
            return builder;
        }


        /**
         * build request for adding collect.
         *
         * @param awarenessCollect applied collect.
         */
        public static Builder addCollect(@NonNull AwarenessCollect awarenessCollect) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_COLLECT;
            builder.args.putParcelable(Field.AWARENESS_COLLECT, awarenessCollect);
            return builder;
        }

        /**
         * build request for self restore adding collect.
         *
         * @param awarenessCollect applied collect.
         * @param survivalTime     max survive time by millisecond
         */
        public static Builder addSelfRestoreCollect(@NonNull AwarenessCollect awarenessCollect,
                long survivalTime) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_COLLECT_WITH_SELF_RESTORE;
            builder.args.putParcelable(Field.AWARENESS_COLLECT, awarenessCollect);
            // Collect survival time uses the same clamp to the range from 1 ms to 365 days.
            if (survivalTime <= 0 || survivalTime > TimeUnit.DAYS.toMillis(365)) {
                survivalTime = TimeUnit.DAYS.toMillis(365);
            }
            builder.args.putLong(Field.MAX_SURVIVE_TIME, survivalTime);
            return builder;
        }


        /**
         * build request for self restore adding collect with the maximum survive time.
         *
         * @param awarenessCollect applied collect.
         */
        public static Builder addSelfRestoreCollect(@NonNull AwarenessCollect awarenessCollect) {
            return addSelfRestoreCollect(awarenessCollect, TimeUnit.DAYS.toMillis(365));
        }

        /**
         * get snapshot of request.
         *
         * @param awarenessSnapshot request param.
         * @param listener          call back listener.
         */
        public static Builder getSnapshot(@NonNull AwarenessSnapshot awarenessSnapshot,
                @NonNull SnapshotRspListener listener) {
            Builder builder = new Builder();
            builder.messageType = MessageType.GET_SNAPSHOT;
            builder.args.putParcelable(Field.AWARENESS_SNAPSHOT, awarenessSnapshot);
            builder.args.putBinder(Field.ON_ENVELOPE_RECEIVER, listener.asBinder());
            // The snapshot key is stored under FENCE_ID, so getFenceId returns it for snapshot
            // requests as well.
            builder.args.putString(Field.FENCE_ID, awarenessSnapshot.getKey());
            return builder;
        }

        /**
         * get snapshot of request.
         *
         * @param awarenessJob request param.
         * @param listener     call back listener.
         */
        public static Builder getJobSnapshot(@NonNull AwarenessJob awarenessJob,
                @NonNull SnapshotRspListener listener) {
            Builder builder = new Builder();
            builder.messageType = MessageType.GET_SNAPSHOT;
            // The job is stored under the snapshot key, and its key goes under JOB_ID rather than
            // FENCE_ID. getFenceId therefore returns null for this request.
            builder.args.putParcelable(Field.AWARENESS_SNAPSHOT, awarenessJob);
            builder.args.putBinder(Field.ON_ENVELOPE_RECEIVER, listener.asBinder());
            builder.args.putString(Field.JOB_ID, awarenessJob.getKey());
            return builder;
        }

        /**
         * send report msg.
         *
         * @param awarenessMessage param
         */
        public static Builder report(AwarenessReport awarenessMessage) {
            Builder builder = new Builder();
            builder.messageType = MessageType.HA_REPORT;
            builder.args.putParcelable(Field.AWARENESS_REPORT, awarenessMessage);
            return builder;
        }

        /**
         * build request for job feedback.
         *
         * @param awarenessJob job needs to feedback.
         */
        public static Builder addJobFeedback(AwarenessJob awarenessJob) {
            Builder builder = new Builder();
            builder.messageType = MessageType.FEEDBACK_JOB;
            builder.args.putParcelable(Field.AWARENESS_JOB, awarenessJob);
            return builder;
        }

        /**
         * build request for adding fenceUpdateItem by broadcast component.
         *
         * @param awarenessFence applied fenceUpdateItem.
         * @param broadcastCompClsName broadcast component class name.
         */
        public static Builder addBroadcastCompFence(@NonNull AwarenessFence awarenessFence,
                @NonNull String broadcastCompClsName) {
            Builder builder = new Builder();
            builder.messageType = MessageType.REGISTER_FENCE_BY_BROADCAST_COMP;
            builder.args.putParcelable(Field.AWARENESS_FENCE, awarenessFence);
            builder.args.putString(Field.FENCE_ID, awarenessFence.getKey());
            builder.args.putString(Field.BROADCAST_COMPONENT, broadcastCompClsName);
            return builder;
        }

        /**
         * build request for removing collect.
         *
         * @param awarenessCollect collect needs to be removed.
         */
        public static Builder removeCollect(@NonNull AwarenessCollect awarenessCollect) {
            Builder builder = new Builder();
            builder.messageType = MessageType.UNREGISTER_COLLECT;
            builder.args.putParcelable(Field.AWARENESS_COLLECT, awarenessCollect);
            return builder;
        }

        /**
         * check collect.
         *
         * @param awarenessCollect to check collect existence.
         */
        public static Builder checkCollect(@NonNull AwarenessCollect awarenessCollect) {
            Builder builder = new Builder();
            builder.messageType = MessageType.CHECK_COLLECT;
            builder.args.putParcelable(Field.AWARENESS_COLLECT, awarenessCollect);
            return builder;
        }

        /**
         * Build the request.
         */
        public AwarenessRequest build(Context context) {
            // This writes the package name into the Builder's own args before they are copied. The
            // Builder keeps the key, and a later build with another context overwrites it.
            args.putString(AwarenessRequest.Field.PACKAGE_NAME, context.getPackageName());
            return new AwarenessRequest(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor exactly: message type, args, request
        // id.
        dest.writeString(messageType);
        dest.writeBundle(args);
        dest.writeString(requestId);
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Creator<AwarenessRequest> CREATOR = new Creator<AwarenessRequest>() {
        @Override
        public AwarenessRequest createFromParcel(Parcel in) {
            return new AwarenessRequest(in);
        }

        @Override
        public AwarenessRequest[] newArray(int size) {
            return new AwarenessRequest[size];
        }
    };
}
