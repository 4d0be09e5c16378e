package com.hihonor.tips.common.share;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.ui.BaseFragment;

import app.bus.EventBus;
import event.EventMessage;

/**
 * A fragment that slides a popup (comment, share) over its page. Its show and dismiss animations
 * drive showListener and dismissListener: the page hears on the bus (type 6) when the popup opens
 * and when it has closed, and the host can follow the close with setOnDismissedListener.
 *
 * @param <VM> view model of the popup
 */
public abstract class PopupDialogFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
    /**
     * Bus type of the popup's open / closed state (EventMessage.isShow()).
     */
    public static final int EVENT_DIALOG_SHOW = 6;

    private Runnable onDismissedListener;

    protected OnPopupDialogListener showListener = new OnPopupDialogListener() {
        @Override
        public void onBegin() {
            // Open is posted as soon as the show animation begins, so the page reacts while the
            // popup is still sliding in.
            EventBus.getDefault().post(new EventMessage(EVENT_DIALOG_SHOW, true));
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onEnd() {
        }
    };

    protected OnPopupDialogListener dismissListener = new OnPopupDialogListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onEnd() {
            // Closed is posted only once the dismiss animation has finished, and always before the
            // host's listener runs.
            EventBus.getDefault().post(new EventMessage(EVENT_DIALOG_SHOW, false));
            // Null until the host sets a listener. Setting null again removes it.
            if (onDismissedListener != null) {
                onDismissedListener.run();
            }
        }
    };

    /**
     * Opens the popup.
     */
    public abstract void show();

    /**
     * Closes the popup.
     */
    public abstract void dismiss();

    /**
     * Runs once each time the popup has closed.
     */
    public void setOnDismissedListener(Runnable listener) {
        // Only one listener is held; a new one replaces the old.
        onDismissedListener = listener;
    }

    /**
     * Progress of the popup's show or dismiss animation.
     */
    public interface OnPopupDialogListener {
        void onBegin();

        /**
         * @param progress from 0 (closed) to 1 (open) while showing, and from 1 down while closing
         */
        void onProgress(float progress);

        void onEnd();
    }
}
