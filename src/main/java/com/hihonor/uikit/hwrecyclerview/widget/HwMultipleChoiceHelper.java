/*
 * Keeps the check state of a recycler view's items for the plain and modal multiple choice modes,
 * and turns touch gestures into checks. Checked positions live in a sparse boolean array, with a
 * count kept beside it. When the adapter has stable ids, a map from id to last known position is
 * also kept, and an adapter observer uses it to re-map positions after data changes. In modal
 * mode, checking an item with no mode running starts an action mode through a wrapper that
 * forwards to the user's listener and ends the mode once the count drops to zero. Long press,
 * discrete taps, continuous drags and check box hit tests on item view trees all lead to checking
 * items, and the state can be saved to and restored from a parcel.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwunifiedinteract.widget.HwCompoundEventDetector;

import java.util.HashSet;
import java.util.Stack;

class HwMultipleChoiceHelper {
    /**
     * 无选择模式
     */
    private static final int CHOICE_MODE_NONE = 0;

    /**
     * 多选模式
     */
    private static final int CHOICE_MODE_MULTIPLE = 2;

    private static final int CHOICE_MODE_MULTIPLE_DISCRETE = 2;

    /**
     * 多选浮层操作模式
     */
    private static final int CHOICE_MODE_MULTIPLE_MODAL = 3;

    /**
     * Same value RecyclerView returns from getChildAdapterPosition when a view has no adapter
     * position.
     */
    private static final int NO_POSITION = -1;

    /**
     * Marks rangeStart or rangeEnd as unset; resetRange and setRangeStart write the literal -1
     * with the same meaning.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Length of the low and high pair built by getSortedRange.
     */
    private static final int RANGE_ARRAY_SIZE = 2;

    private static final int INITIAL_VISITED_CAPACITY = 10;

    /**
     * Used twice: as the half-width of the window scanned for a moved id in
     * syncCheckStatesWithIds, and as the length of levelChildPositions, which caps how deep a
     * recorded check box path can be.
     */
    private static final int SEARCH_RANGE = 20;

    private static final String TAG = "HwMultipleChoiceHelper";

    /**
     * 绑定的HwRecyclerView
     */
    private HwRecyclerView recyclerView;

    /**
     * HwMultiChoiceListener 回调函数封装
     */
    private MultiChoiceCallbackWrapper callbackWrapper;

    /**
     * 浮层选择 ActionMode 实例
     */
    private ActionMode actionMode;

    /**
     * Number of positions whose value in checkStates is true; it only moves when a put really
     * flips a value, so it must be reset together with the arrays, as clearCheckStates does.
     */
    private int checkedCount;

    /**
     * Adapter position to checked flag. Created by setChoiceMode when a multiple mode is entered,
     * or replaced by a restored snapshot; null before that.
     */
    private SparseBooleanArray checkStates;

    /**
     * Stable item id to the adapter position where that item was last seen checked. Exists only if
     * the adapter already had stable ids when the mode or the adapter was set.
     */
    private LongSparseArray<Integer> checkedIdStates;

    /**
     * The same listener the wrapper forwards to, kept here for its getter.
     */
    private HwRecyclerView.MultiChoiceModeListener multiChoiceListener;

    /**
     * Created on first request by getMultiSelectListener and reused afterwards.
     */
    private HwCompoundEventDetector.OnMultiSelectListener multiSelectListener;

    /**
     * Observer currently registered on the adapter, or null; held so it can be unregistered when
     * the action mode ends or the mode becomes none.
     */
    private CheckStateDataObserver dataObserver;

    /**
     * Read at the start of handleDiscreteSelect; when false the gesture is not handled.
     */
    private boolean discreteSelectEnabled = true;

    /**
     * Read at the start of handleContinuousSelect; when false the gesture is not handled.
     */
    private boolean continuousSelectEnabled = true;

    /**
     * Set when a continuous gesture checked items; reported and cleared by consumePendingSelect.
     */
    private boolean continuousSelectPending;

    /**
     * Set when a discrete tap checked an item; reported and cleared by consumePendingSelect.
     */
    private boolean discreteSelectPending;

    /**
     * Anchor of a continuous selection: the position last checked or toggled.
     */
    private int rangeStart = INVALID_INDEX;

    /**
     * Far end of the current continuous range, or -1 while only the anchor is set.
     */
    private int rangeEnd = INVALID_INDEX;

    private int choiceMode = CHOICE_MODE_NONE;

    // Number of entries of levelChildPositions that hold the recorded check box path
    private int checkBoxDepth = 0;

    private boolean dragActive = false;

    /**
     * True between startSelection and resetSelectionState; while true, resolveTargetChecked
     * ignores the flip value it is given.
     */
    private boolean selectionStarted = false;

    /**
     * The state every item takes during a running drag selection, fixed by the first item's new
     * state.
     */
    private boolean selectionTargetChecked = true;

    // Child index on each level from the item view down to its check box
    private int[] levelChildPositions = new int[SEARCH_RANGE];

    /**
     * Positions already toggled in the current drag, so moving back and forth over an item does
     * not flip it again.
     */
    private HashSet<Integer> visitedPositions = new HashSet<>(INITIAL_VISITED_CAPACITY);

    HwMultipleChoiceHelper(@NonNull HwRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Orders the anchor and end low to high for looping, e.g. rangeStart 7 and rangeEnd 3 give [3,
     * 7]; with rangeEnd still -1 and anchor 7 it gives [-1, 7].
     */
    private int[] getSortedRange() {
        int[] sortRange = new int[RANGE_ARRAY_SIZE];
        int start = this.rangeStart;
        int end = this.rangeEnd;
        if (start <= end) {
            sortRange[0] = start;
            sortRange[1] = end;
        } else {
            sortRange[0] = end;
            sortRange[1] = start;
        }
        return sortRange;
    }

    /**
     * Sits between the action mode and the user's listener: it forwards each callback and adds the
     * helper's own effects, namely turning long press off while a mode lives, attaching and
     * detaching the id observer, clearing choices when the mode is destroyed and ending the mode
     * once nothing is checked.
     */
    class MultiChoiceCallbackWrapper implements HwRecyclerView.MultiChoiceModeListener {
        private HwRecyclerView.MultiChoiceModeListener userListener;

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            ActionMode.Callback listener = userListener;
            if (listener == null) {
                return false;
            }
            return listener.onActionItemClicked(mode, item);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            ActionMode.Callback listener = userListener;
            // Long press detection is turned off only when the user's listener agrees to create
            // the mode; returning false here makes the platform abandon the action mode.
            if (listener != null && listener.onCreateActionMode(mode, menu)) {
                recyclerView.setDetectoredLongpressEnabled(false);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Positions can only be recovered after changes with stable ids, so the observer
                // is attached only then.
                if (adapter != null && adapter.hasStableIds()) {
                    dataObserver = new CheckStateDataObserver();
                    adapter.registerAdapterDataObserver(dataObserver);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            ActionMode.Callback listener = userListener;
            if (listener != null) {
                listener.onDestroyActionMode(mode);
            }
            // With the field null, toggleItemChecked and updateViewChecked treat modal mode as
            // inactive from here on.
            actionMode = null;
            recyclerView.clearChoices();
            recyclerView.requestLayout();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && dataObserver != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
                dataObserver = null;
            }
            // Turned back on so a later long press can start a new action mode.
            recyclerView.setDetectoredLongpressEnabled(true);
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            HwRecyclerView.MultiChoiceModeListener listener = userListener;
            // Forwards only while a mode exists. A count of zero afterwards finishes the mode,
            // which brings the platform back into onDestroyActionMode above, and drops the range.
            if (listener != null && mode != null) {
                listener.onItemCheckedStateChanged(mode, position, id, checked);
                // Leave the action mode once nothing is checked any more
                if (getCheckedCount() == 0) {
                    mode.finish();
                    resetRange();
                }
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            ActionMode.Callback listener = userListener;
            if (listener == null) {
                return false;
            }
            return listener.onPrepareActionMode(mode, menu);
        }

        void setUserListener(HwRecyclerView.MultiChoiceModeListener listener) {
            userListener = listener;
        }

        public boolean hasUserListener() {
            return userListener != null;
        }
    }

    /**
     * Every kind of adapter change, whatever its range or payload, triggers a full re-sync of
     * checkStates from the id map before the base handler runs.
     */
    private class CheckStateDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            onDataSetChanged();
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataSetChanged();
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataSetChanged();
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataSetChanged();
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataSetChanged();
            super.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onDataSetChanged();
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    /**
     * Stack entry for the check box search: a view, its depth below the item view (which is 0),
     * and the comma-separated child indices leading to it, e.g. "0,2,1" is the second child of the
     * item's third child.
     */
    private static class ViewLevelNode {
        public View view;
        public int level;
        public String path;

        ViewLevelNode(View view, int level, String path) {
            this.view = view;
            this.level = level;
            this.path = path;
        }

        @Override
        public String toString() {
            // Used only in debug log lines.
            return "(" + path + "):" + view;
        }
    }

    /**
     * Does nothing while the mode is none or ids are not stable, because without stable ids the
     * checked items cannot be found again.
     */
    private void onDataSetChanged() {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (choiceMode != HwMultipleChoiceHelper.CHOICE_MODE_NONE
                && adapter != null && adapter.hasStableIds()) {
            syncCheckStatesWithIds();
        }
    }

    /**
     * Pushes checkStates onto every attached child: Checkable children get setChecked, others get
     * the activated state. A holder with no current adapter position gives -1, which reads as
     * false unless that key was stored.
     */
    private void updateChildrenChecked() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
            if (vh == null) {
                continue;
            }

            int position = vh.getAdapterPosition();
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checkStates.get(position));
            } else {
                child.setActivated(checkStates.get(position));
            }
        }
    }

    /**
     * Routes the detector's gesture callbacks: continuous moves go to handleContinuousSelect,
     * discrete taps to handleDiscreteSelect, and a cancel is never consumed. Being protected it
     * can be overridden, and getMultiSelectListener caches whatever it returns.
     */
    protected HwCompoundEventDetector.OnMultiSelectListener createMultiSelectListener() {
        return new HwCompoundEventDetector.OnMultiSelectListener() {
            @Override
            public boolean onSelectContinuous(boolean isFirstStep, @NonNull MotionEvent event) {
                return handleContinuousSelect(event);
            }

            @Override
            public boolean onSelectDiscrete(@NonNull MotionEvent event) {
                return handleDiscreteSelect(event);
            }

            @Override
            public boolean onCancel(@NonNull MotionEvent e) {
                return false;
            }
        };
    }

    /**
     * Returns the live array, not a copy, and null until a multiple mode has been set.
     */
    SparseBooleanArray getCheckStates() {
        return checkStates;
    }

    int getCheckedCount() {
        return checkedCount;
    }

    /**
     * Copies the keys of the id map in its ascending key order; empty when the mode is none or no
     * map exists.
     */
    long[] getCheckedItemIds() {
        if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_NONE || checkedIdStates == null) {
            return new long[0];
        }
        final LongSparseArray<Integer> idStates = checkedIdStates;
        final int count = idStates.size();
        final long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = idStates.keyAt(i);
        }
        return ids;
    }

    ActionMode getActionMode() {
        return actionMode;
    }

    int getChoiceMode() {
        return choiceMode;
    }

    HwRecyclerView.MultiChoiceModeListener getMultiChoiceModeListener() {
        return multiChoiceListener;
    }

    HwCompoundEventDetector.OnMultiSelectListener getMultiSelectListener() {
        if (multiSelectListener == null) {
            multiSelectListener = createMultiSelectListener();
        }
        return multiSelectListener;
    }

    /**
     * Returns null for any mode other than the two multiple modes, so callers can tell no choice
     * mode apart from nothing checked.
     */
    SparseBooleanArray getCheckedStatesForMode() {
        if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE
                || choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL) {
            return checkStates;
        }
        return null;
    }

    /**
     * Reports and clears in one call whether a gesture handler checked something since the last
     * call; both flags are cleared even if only one was set, so a second call right after returns
     * false.
     */
    boolean consumePendingSelect() {
        if (continuousSelectPending || discreteSelectPending) {
            continuousSelectPending = false;
            discreteSelectPending = false;
            return true;
        }
        return false;
    }

    boolean isSelectionStarted() {
        return selectionStarted;
    }

    /**
     * Ends a drag selection: later toggles go back to flipping each item, and items may be toggled
     * again.
     */
    void resetSelectionState() {
        selectionStarted = false;
        selectionTargetChecked = false;
        visitedPositions.clear();
    }

    /**
     * Acts only in modal mode and returns whether it ran. Checkable children are set and their
     * drawables jumped to the end state only on a real change, skipping state animations; other
     * children are always set and jumped. Unlike updateChildrenChecked it reads positions through
     * getChildAdapterPosition.
     */
    boolean syncChildrenCheckedState() {
        if (choiceMode != HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL || checkStates == null) {
            return false;
        }
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            final int position = recyclerView.getChildAdapterPosition(child);
            final boolean shouldBeChecked = checkStates.get(position);
            if (child instanceof Checkable) {
                final Checkable checkable = (Checkable) child;
                if (checkable.isChecked() != shouldBeChecked) {
                    checkable.setChecked(shouldBeChecked);
                    child.jumpDrawablesToCurrentState();
                }
            } else {
                child.setActivated(shouldBeChecked);
                child.jumpDrawablesToCurrentState();
            }
        }
        return true;
    }

    /**
     * Rebuilds checkStates from the id map after data changes. Each id is first looked for at its
     * last position; if another id is there, a window of SEARCH_RANGE on each side is scanned,
     * e.g. last position 5 in 100 items scans 0 to 24, since the start is clamped at 0 and the end
     * is exclusive. A found id moves to its new position, while an id not found is dropped and the
     * count lowered.
     */
    private void syncCheckStatesWithIds() {
        // Cleared first so positions that no longer hold a checked item vanish; each surviving id
        // puts its own position back.
        checkStates.clear();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        boolean needUnselect = false;
        if (checkedIdStates == null) {
            return;
        }

        for (int i = 0; i < checkedIdStates.size(); i++) {
            final long id = checkedIdStates.keyAt(i);
            int lastPos = checkedIdStates.valueAt(i);

            final long lastPosId = adapter.getItemId(lastPos);
            if (id != lastPosId) {
                int start = lastPos - SEARCH_RANGE;
                int end = lastPos + SEARCH_RANGE;
                final int count = adapter.getItemCount();
                if (start <= 0) {
                    start = 0;
                }

                if (end > count) {
                    end = count;
                }

                if (!findAndRemapStableId(adapter, i, id, start, end)) {
                    // Did not find this ID. It has been removed.
                    checkedIdStates.delete(id);
                    // Removing an entry shifts the later ones down one index, so the index steps
                    // back to avoid skipping the next id.
                    i--;
                    checkedCount--;
                    // Called only when the last checked item vanished, so that
                    // onItemCheckedStateChanged sees a zero count and ends the action mode.
                    if (checkedCount == 0) {
                        notifyItemUnchecked(id, lastPos);
                    }
                    needUnselect = true;
                }
            } else {
                checkStates.put(lastPos, true);
            }
        }

        // Invalidating makes the action mode call onPrepareActionMode again, letting the user's
        // listener reflect the lower count.
        if (needUnselect && actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * In plain multiple mode any long press on a child reaches startActionModeOnLongPress, which
     * returns false outside modal mode; in modal mode it is tried only while no action mode runs.
     * On success the pressed state is cleared on both the list and the child so the press
     * highlight does not remain.
     */
    boolean onLongPress(MotionEvent event) {
        if (choiceMode == CHOICE_MODE_MULTIPLE
                || choiceMode == CHOICE_MODE_MULTIPLE_MODAL && actionMode == null) {
            View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (view != null && startActionModeOnLongPress(recyclerView.getChildAdapterPosition(view))) {
                recyclerView.setPressed(false);
                view.setPressed(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Fast path that follows the path recorded by the last successful tree search; only a CheckBox
     * at its end counts. With no path recorded, findCheckableChild returns null and this returns
     * false.
     */
    private boolean isCheckBoxAtTouch(View child, int touchX) {
        if (child instanceof ViewGroup) {
            View foundView = findCheckableChild(child);
            if (foundView != null) {
                if (foundView instanceof CheckBox) {
                    return isTouchInCheckBox(foundView, touchX);
                }
            }
        }

        return false;
    }

    /**
     * Resets the arrays and the count without telling listeners or refreshing item views.
     */
    void clearCheckStates() {
        if (checkStates != null) {
            checkStates.clear();
        }
        if (checkedIdStates != null) {
            checkedIdStates.clear();
        }
        checkedCount = 0;
    }

    /**
     * Flips the item's state, or during a drag selection sets it to the drag's target state. With
     * a running modal action mode the change goes to the listener and counts as handled; in plain
     * multiple mode the item click listener is called, a click accessibility event is sent, and
     * the listener's result is returned. In every other state nothing changes and false is
     * returned.
     */
    boolean toggleItemChecked(@NonNull View view, int position, long id) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }

        if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE
                || (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL && actionMode != null)) {
            // The toggled item becomes the new anchor and the previous range end is dropped.
            setRangeStart(position);

            boolean oldValue = checkStates.get(position, false);
            // E.g. during a drag that started by checking an item, an item already checked stays
            // checked, so keyChanged is false and the count does not move.
            boolean newValue = resolveTargetChecked(!oldValue);

            checkStates.put(position, newValue);
            updateStableIdMapping(newValue, adapter, position);

            final boolean keyChanged = (oldValue != newValue);
            if (keyChanged) {
                if (newValue) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
            }

            boolean handled;
            boolean needsPerformClick = false;
            if (actionMode != null) {
                callbackWrapper.onItemCheckedStateChanged(actionMode, position, id, newValue);
                handled = true;
            } else {
                handled = false;
                needsPerformClick = true;
            }

            if (keyChanged) {
                updateChildrenChecked();
            }

            if (needsPerformClick) {
                HwRecyclerView.OnItemClickListener onItemClickListener = recyclerView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    handled = onItemClickListener.onItemClick(view, position, view.getId()) | handled;
                }
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            return handled;
        }
        return false;
    }

    /**
     * Snapshots state into a SavedState wrapping the view's own state. The check array is cloned
     * and the id map copied entry by entry, so later changes to the live arrays do not alter the
     * snapshot. An action mode is recorded as active only in modal mode.
     */
    SavedState onSaveInstanceState(Parcelable parcelable) {
        SavedState ss = new SavedState(parcelable);
        ss.actionModeActive = choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL && actionMode != null;
        if (checkStates != null) {
            ss.checkStates = checkStates.clone();
        }
        if (checkedIdStates != null) {
            final LongSparseArray<Integer> idState = new LongSparseArray<>();
            for (int i = 0; i < checkedIdStates.size(); i++) {
                idState.put(checkedIdStates.keyAt(i), checkedIdStates.valueAt(i));
            }
            ss.checkedIdStates = idState;
        }

        ss.checkedCount = checkedCount;
        ss.rangeStart = rangeStart;
        ss.rangeEnd = rangeEnd;

        return ss;
    }

    /**
     * Applies value to every position from the lower to the higher end. When clearing, the anchor
     * itself is skipped so the item that began the range stays checked, e.g. anchor 4 and end 7
     * clear 5, 6 and 7. Both ends are copied before the loop and written back after it, since
     * setItemChecked in this class moves rangeStart and resets rangeEnd.
     */
    void setRangeChecked(boolean value) {
        int[] rangePos = getSortedRange();
        int start = rangeStart;
        int end = rangeEnd;
        for (int i = rangePos[0]; i <= rangePos[1]; i++) {
            if (i != start || value) {
                recyclerView.setItemChecked(i, value);
            }
        }
        rangeStart = start;
        rangeEnd = end;
    }

    private void resetRange() {
        rangeStart = -1;
        rangeEnd = -1;
    }

    /**
     * Applies the stored state to one view only while a multiple mode is in effect; in modal mode
     * without an action mode the view is left as it is.
     */
    void updateViewChecked(View view, int position) {
        if ((choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL && actionMode != null)
                || choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE) {
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checkStates.get(position));
            } else {
                view.setActivated(checkStates.get(position));
            }
        }
    }

    /**
     * A running action mode is finished on any mode change. Entering either multiple mode creates
     * missing arrays and clears all checks; plain multiple mode then turns long press off and
     * attaches the id observer if none exists, while modal mode keeps long press on so it can
     * start the action mode. Mode none turns long press back on and detaches the observer.
     */
    void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        if (actionMode != null) {
            actionMode.finish();
            resetRange();
            actionMode = null;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL
                || choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE) {
            if (checkStates == null) {
                checkStates = new SparseBooleanArray();
            }
            // Created only when the adapter already has stable ids; a later adapter gets its map
            // in onAdapterChanged.
            if (checkedIdStates == null && adapter != null && adapter.hasStableIds()) {
                checkedIdStates = new LongSparseArray<>();
            }

            clearCheckStates();
            recyclerView.setDetectoredLongpressEnabled(true);
            if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE) {
                recyclerView.setDetectoredLongpressEnabled(false);
                if (dataObserver == null && adapter != null) {
                    registerDataObserver(adapter);
                }
            }
        }

        if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_NONE) {
            recyclerView.setDetectoredLongpressEnabled(true);
            if (dataObserver != null && adapter != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
                dataObserver = null;
            }
        }
    }

    /**
     * Sets one item's state from code. In modal mode, checking an item with no action mode running
     * first starts one if a user listener is set, so that listener also hears about this item;
     * unchecking never starts a mode. Item views are refreshed through a layout request rather
     * than updateChildrenChecked.
     */
    void setItemChecked(int position, boolean value) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_NONE) {
            return;
        }

        if (value && choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL
                && actionMode == null) {
            if (callbackWrapper != null && callbackWrapper.userListener != null) {
                actionMode = recyclerView.startActionMode(callbackWrapper);
            }
        }

        if (choiceMode == CHOICE_MODE_MULTIPLE || choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
            setRangeStart(position);
            // Precondition: checkStates has been created by setChoiceMode entering a multiple mode
            // or by a restore.
            boolean oldValue = checkStates.get(position);
            checkStates.put(position, value);
            updateStableIdMapping(value, adapter, position);
            // Setting the state an item already has leaves the count alone, e.g. checking an
            // already checked item keeps the count at 1.
            boolean keyChanged = oldValue != value;
            if (keyChanged) {
                if (value) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
            }

            // The listener is told even when the value did not change.
            if (choiceMode == HwMultipleChoiceHelper.CHOICE_MODE_MULTIPLE_MODAL && actionMode != null) {
                final long id = adapter.getItemId(position);
                callbackWrapper.onItemCheckedStateChanged(actionMode, position, id, value);
            }
            if (keyChanged) {
                recyclerView.requestLayout();
            }
        }
    }

    /**
     * A new adapter makes stored positions and ids meaningless, so every check is dropped and any
     * action mode finished. The id map is created only for an adapter with stable ids, and in
     * plain multiple mode an observer is attached to that adapter.
     */
    void onAdapterChanged(RecyclerView.Adapter adapter) {
        if (adapter != null && choiceMode != CHOICE_MODE_NONE && adapter.hasStableIds()) {
            if (checkedIdStates == null) {
                checkedIdStates = new LongSparseArray<>();
            }
            if (choiceMode == CHOICE_MODE_MULTIPLE) {
                registerDataObserver(adapter);
            }
        }
        clearCheckStates();
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    private void setRangeStart(int position) {
        rangeStart = position;
        rangeEnd = -1;
    }

    boolean isSelectEnabled(boolean continuous) {
        return continuous ? continuousSelectEnabled : discreteSelectEnabled;
    }

    /**
     * Returns true for any long press in modal mode, even when a mode was already running or could
     * not be started, so the press is consumed. The item is checked and haptic feedback given only
     * when startActionMode returned a mode; since actionMode is assigned first, that check does
     * not try to start a second mode.
     */
    boolean startActionModeOnLongPress(int position) {
        if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
            if (actionMode == null) {
                if (callbackWrapper != null
                        && (actionMode = recyclerView.startActionMode(callbackWrapper)) != null) {
                    recyclerView.setItemChecked(position, true);
                    recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only in modal mode before an action mode exists: it checks the item under the event and
     * marks a pending select for consumePendingSelect. Once a mode is running, it does nothing and
     * returns false.
     */
    private boolean handleDiscreteSelect(@NonNull MotionEvent event) {
        boolean handled = false;
        if (!discreteSelectEnabled) {
            return false;
        }
        View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (view != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL && actionMode == null && position != NO_POSITION) {
                handled = true;
                recyclerView.setItemChecked(position, true);
                discreteSelectPending = true;
            }
        }
        return handled;
    }

    /**
     * Keeps the id map in step with one position: checking stores id to position, unchecking
     * removes the id. The id is read from the adapter at the given position.
     */
    private void updateStableIdMapping(boolean checked, @NonNull RecyclerView.Adapter adapter, int position) {
        if (checkedIdStates != null && adapter.hasStableIds()) {
            if (checked) {
                checkedIdStates.put(adapter.getItemId(position), position);
            } else {
                checkedIdStates.delete(adapter.getItemId(position));
            }
        }
    }

    /**
     * Scans from start up to end, end excluded; the first position with the id is marked checked
     * and stored as that id's position at the given index. Returns false and changes nothing when
     * the id is absent.
     */
    private boolean findAndRemapStableId(RecyclerView.Adapter adapter, int index, long id, int start, int end) {
        for (int position = start; position < end; position++) {
            if (id == adapter.getItemId(position)) {
                checkStates.put(position, true);
                checkedIdStates.setValueAt(index, position);
                return true;
            }
        }
        return false;
    }

    /**
     * Full search of the item's view tree; a view that is not a group never holds a check box.
     */
    private boolean searchCheckBoxAtTouch(View child, int touchX) {
        if (child instanceof ViewGroup) {
            return findCheckBoxInTree((ViewGroup) child, touchX);
        }
        return false;
    }

    /**
     * Tells the listener that an item went away unchecked; without an action mode nothing is sent.
     */
    private void notifyItemUnchecked(long id, int position) {
        if (actionMode != null) {
            if (callbackWrapper != null) {
                callbackWrapper.onItemCheckedStateChanged(actionMode, position, id, false);
            }
        }
    }

    /**
     * Toggles the item whose check box lies under the point, at most once per drag thanks to
     * visitedPositions. searchCheckBox picks a full tree search or the recorded path; the layout
     * position serves both as the key and for getItemId.
     */
    @RequiresApi(api = 23)
    void selectItemUnder(float x, float y, boolean searchCheckBox) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        View view = findSelectableView(x, y, searchCheckBox);
        if (view == null) {
            return;
        }
        int position = recyclerView.getChildLayoutPosition(view);
        // Each item is toggled only once during one selection gesture
        if (!visitedPositions.contains(position)) {
            toggleItemChecked(view, position, adapter.getItemId(position));
            visitedPositions.add(position);
        }
    }

    /**
     * Returns false outside the two multiple modes, whatever the array holds.
     */
    boolean isItemChecked(int position) {
        if (choiceMode == CHOICE_MODE_MULTIPLE || choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
            if (checkStates != null) {
                return checkStates.get(position);
            }
        }
        return false;
    }

    void setSelectEnabled(boolean continuous, boolean enabled) {
        if (continuous) {
            continuousSelectEnabled = enabled;
        } else {
            discreteSelectEnabled = enabled;
        }
    }

    /**
     * The wrapper is created once and reused, so an action mode already started with it reaches
     * the new listener at its next callback.
     */
    void setMultiChoiceModeListener(HwRecyclerView.MultiChoiceModeListener listener) {
        if (callbackWrapper == null) {
            callbackWrapper = new MultiChoiceCallbackWrapper();
        }
        this.multiChoiceListener = listener;
        callbackWrapper.setUserListener(listener);
    }

    /**
     * Extends a range by dragging, only in modal mode with a running action mode. When the finger
     * reaches a new item, the previous range is cleared except for the anchor, then anchor to item
     * is checked; e.g. anchor 3, previous end 6, finger now on 4: positions 4 to 6 are unchecked,
     * then 3 and 4 checked.
     */
    private boolean handleContinuousSelect(@NonNull MotionEvent event) {
        boolean handled = false;
        if (!continuousSelectEnabled) {
            return false;
        }
        View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (view != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL && actionMode != null && position != NO_POSITION) {
                // Undo the previous range before extending it to the new end
                if (rangeEnd != INVALID_INDEX && rangeEnd != position) {
                    setRangeChecked(false);
                }
                handled = true;
                if (rangeEnd != position) {
                    rangeEnd = position;
                    setRangeChecked(true);
                }
                continuousSelectPending = true;
            }
        }
        return handled;
    }

    /**
     * Stores a new observer in dataObserver and attaches it, only for adapters with stable ids;
     * returns whether it did.
     */
    boolean registerDataObserver(RecyclerView.Adapter adapter) {
        if (adapter != null && adapter.hasStableIds()) {
            HnLogger.info(TAG, "registerAdapterDataObserver(mDataSetObserver)");
            adapter.registerAdapterDataObserver(dataObserver = new CheckStateDataObserver());
            return true;
        }
        return false;
    }

    /**
     * Returns null for a state object of another class. Arrays from the snapshot replace the live
     * ones only when present. The mode itself is not saved, so it must already be modal for a
     * saved action mode to be started again. Returns the wrapped state for the caller to pass on.
     */
    Parcelable onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            return null;
        }
        SavedState ss = (SavedState) state;
        if (ss.checkStates != null) {
            checkStates = ss.checkStates;
        }
        if (ss.checkedIdStates != null) {
            checkedIdStates = ss.checkedIdStates;
        }
        checkedCount = ss.checkedCount;
        if (ss.actionModeActive && choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
            if (callbackWrapper != null) {
                actionMode = recyclerView.startActionMode(callbackWrapper);
            }
        }
        rangeStart = ss.rangeStart;
        rangeEnd = ss.rangeEnd;
        recyclerView.requestLayout();
        return ss.getSuperState();
    }

    /**
     * Unchecks each stored key through setItemChecked so the count, id map and listener follow;
     * setItemChecked stores false rather than removing a key.
     */
    void clearAllChecked() {
        if (checkStates != null) {
            int size = checkStates.size();
            for (int i = 0; i < size; i++) {
                setItemChecked(checkStates.keyAt(i), false);
            }
        }
    }

    /**
     * Returns the attached item under the point only when it has a layout position and the touch x
     * falls inside its check box; any other touch gives null.
     */
    @Nullable
    @RequiresApi(api = 23)
    private View findSelectableView(float x, float y, boolean searchCheckBox) {
        View view = recyclerView.findChildViewUnder(x, y);
        if (view == null) {
            return null;
        }
        HnLogger.debug(TAG,
                "selecting view = " + view + " position is " + recyclerView.getChildLayoutPosition(view) + " x = " + x
                + " y = " + y);
        // A view that is not laid out at a position reports -1 here and cannot be selected.
        if (recyclerView.getChildLayoutPosition(view) < 0) {
            HnLogger.warning(TAG, "selecting view = " + view + " position is -1");
            return null;
        }
        if (!isTouchOnCheckBox(view, (int) x, searchCheckBox)) {
            HnLogger.info(TAG, "can not find checkable view");
            return null;
        }
        return view;
    }

    // Searches the view tree when asked to, otherwise follows the recorded check box path
    private boolean isTouchOnCheckBox(View view, int touchX, boolean searchCheckBox) {
        return searchCheckBox && searchCheckBoxAtTouch(view, touchX)
                || !searchCheckBox && isCheckBoxAtTouch(view, touchX);
    }

    /**
     * Walks from the item view down the recorded child indices. Entry 0 stands for the item view
     * itself, so the walk starts at level 1; e.g. "0,2,1" with depth 3 takes child 2, then its
     * child 1. Returns null when no path is recorded or a step meets a view that is not a group.
     */
    private View findCheckableChild(View view) {
        // Builds the path string only when debug logging is on.
        if (HnLogger.isDebug()) {
            StringBuilder path = new StringBuilder("[");
            for (int i = 0; i < checkBoxDepth && i < levelChildPositions.length; i++) {
                path.append(levelChildPositions[i]).append(",");
            }
            path.append("]");
            HnLogger.debug(TAG, "Get checkable view mChildPositionOnLevel=" + path);
        }
        if (checkBoxDepth <= 0) {
            return null;
        }
        for (int level = 1; level < checkBoxDepth && level < levelChildPositions.length; level++) {
            if (view == null || !(view instanceof ViewGroup)) {
                return null;
            }
            view = ((ViewGroup) view).getChildAt(levelChildPositions[level]);
        }
        return view;
    }

    /**
     * touchX is relative to the list, so it is shifted by the list's screen x and compared with
     * the check box's screen span, both ends excluded. E.g. list at screen x 40 and touch x 100
     * give 140; a box at 120 with width 48 spans 120 to 168, so it hits. Vertical position is not
     * checked here.
     */
    private boolean isTouchInCheckBox(View checkBox, int touchX) {
        int[] checkBoxLocation = new int[2];
        int[] listLocation = new int[2];
        checkBox.getLocationOnScreen(checkBoxLocation);
        recyclerView.getLocationOnScreen(listLocation);
        int touchScreenX = touchX + listLocation[0];
        HnLogger.debug(TAG,
                "inCheckBox CheckBox location=" + checkBoxLocation[0] + "," + (checkBoxLocation[0]
                + checkBox.getWidth()));
        int left = checkBoxLocation[0];
        return touchScreenX > left && touchScreenX < left + checkBox.getWidth();
    }

    /**
     * Depth-first search of the item view tree with an explicit stack. The first visible CheckBox
     * met ends the search whether or not it lies under the touch; it stays on top of the stack and
     * found says whether the touch hit it. Groups are pushed in child order and popped last first,
     * so later groups are explored before earlier ones.
     */
    private boolean findCheckBoxInTree(ViewGroup root, int touchX) {
        Stack<ViewLevelNode> stack = new Stack<>();
        boolean found = false;
        stack.push(new ViewLevelNode(root, 0, "0"));
        HnLogger.debug(TAG, "push root:" + root);
        search:
        while (!stack.empty()) {
            ViewLevelNode node = stack.pop();
            HnLogger.debug(TAG, "pop:" + node.toString());
            if (!(node.view instanceof ViewGroup)) {
                continue;
            }
            ViewGroup parent = (ViewGroup) node.view;
            int childLevel = node.level + 1;
            String parentPath = node.path;
            // Stops the whole search, not just this branch, once children would lie deeper than
            // the path array can hold.
            if (childLevel > levelChildPositions.length) {
                break;
            }
            for (int index = 0; index < parent.getChildCount(); index++) {
                View child = parent.getChildAt(index);
                String childPath = parentPath + "," + index;
                boolean isVisibleCheckBox = child instanceof CheckBox && child.getVisibility() == View.VISIBLE;
                boolean isGroup = child instanceof ViewGroup;
                if (isVisibleCheckBox || isGroup) {
                    HnLogger.debug(TAG, "push(" + childPath + ")" + child.toString());
                }
                if (isVisibleCheckBox) {
                    // The first visible check box ends the search
                    stack.push(new ViewLevelNode(child, childLevel, parentPath + "," + index));
                    if (isTouchInCheckBox(child, touchX)) {
                        found = true;
                    }
                    break search;
                }
                if (isGroup) {
                    stack.push(new ViewLevelNode(child, childLevel, childPath));
                }
            }
        }
        return recordCheckBoxPath(stack, found);
    }

    /**
     * On a hit, parses the check box's path into levelChildPositions and sets checkBoxDepth, so
     * the next isCheckBoxAtTouch can follow it without a search. A miss, or a path longer than the
     * array, keeps the old path. The result is true only for a hit while some path is recorded; a
     * parse failure erases the path and gives false.
     */
    private boolean recordCheckBoxPath(Stack<ViewLevelNode> stack, boolean found) {
        if (found && !stack.isEmpty() && stack.peek().view instanceof CheckBox) {
            ViewLevelNode node = stack.pop();
            String path = node.path;
            if (path != null && !path.isEmpty()) {
                String[] levels = node.path.split(",");
                HnLogger.debug(TAG, "The checkbox path is " + node.path + ",length=" + levels.length);
                if (levels.length > levelChildPositions.length) {
                    return found && checkBoxDepth > 0;
                }
                checkBoxDepth = levels.length;
                for (int i = 0; i < levels.length; i++) {
                    try {
                        levelChildPositions[i] = Integer.parseInt(levels[i]);
                    } catch (NumberFormatException e) {
                        HnLogger.error(TAG, "parse string to int error, leveledPath[i] = " + levels[i]);
                        checkBoxDepth = 0;
                        return false;
                    }
                }
            }
            return found && checkBoxDepth > 0;
        }
        return found && checkBoxDepth > 0;
    }

    /**
     * Begins a drag selection at a point: searches the tree for the check box, toggles that item
     * and fixes the drag's target state to the item's new state. Items later toggled through
     * selectItemUnder take that same state until resetSelectionState.
     */
    @RequiresApi(api = 23)
    void startSelection(float x, float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        View view = findSelectableView(x, y, true);
        if (view != null && adapter != null) {
            int position = recyclerView.getChildLayoutPosition(view);
            toggleItemChecked(view, position, adapter.getItemId(position));
            // The first item's new state decides the state of all items selected afterwards
            selectionTargetChecked = isItemChecked(position);
            selectionStarted = true;
            visitedPositions.clear();
        }
    }

    /**
     * E.g. a drag that began by unchecking an item makes every later item resolve to false,
     * whatever its own state.
     */
    boolean resolveTargetChecked(boolean defaultValue) {
        if (selectionStarted) {
            return selectionTargetChecked;
        }
        return defaultValue;
    }

    /**
     * Parcel layout, in order: action mode flag byte, count, check array, id map size followed by
     * id and position pairs, rangeStart, rangeEnd. writeToParcel and readFromParcel must keep this
     * same order.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(@NonNull Parcel parcel) {
                // Always takes the class-loader constructor, so the superclass reads its state
                // with this class's loader.
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private boolean actionModeActive;
        private int checkedCount;
        private SparseBooleanArray checkStates;
        private LongSparseArray<Integer> checkedIdStates;
        private int rangeStart;
        private int rangeEnd;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(@NonNull Parcel parcel) {
            super(parcel);
            readFromParcel(parcel);
        }

        @RequiresApi(api = 24)
        private SavedState(@NonNull Parcel parcel, ClassLoader loader) {
            super(parcel, loader);
            readFromParcel(parcel);
        }

        @Override
        public String toString() {
            return "HwRecyclerView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " mCheckState="
                    + checkStates + "}";
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // A null parcel gets nothing written.
            if (parcel == null) {
                return;
            }
            super.writeToParcel(parcel, flags);
            parcel.writeByte((byte) (actionModeActive ? 1 : 0));
            parcel.writeInt(checkedCount);
            parcel.writeSparseBooleanArray(checkStates);
            // A missing id map is written as size 0 and read back as no map, so a restore keeps
            // the live map.
            int size;
            if (checkedIdStates != null) {
                size = checkedIdStates.size();
            } else {
                size = 0;
            }
            parcel.writeInt(size);
            for (int i = 0; i < size; i++) {
                parcel.writeLong(checkedIdStates.keyAt(i));
                parcel.writeInt(checkedIdStates.valueAt(i).intValue());
            }
            parcel.writeInt(rangeStart);
            parcel.writeInt(rangeEnd);
        }

        private void readFromParcel(@NonNull Parcel parcel) {
            actionModeActive = parcel.readByte() != 0;
            checkedCount = parcel.readInt();
            checkStates = parcel.readSparseBooleanArray();
            int idCount = parcel.readInt();
            // Reads the id map only for a positive count that is checked against the bytes
            // remaining, which bounds the allocation for a malformed parcel.
            if (idCount > 0 && idCount <= parcel.dataAvail() + 4) {
                checkedIdStates = new LongSparseArray<>();
                for (int i = 0; i < idCount; i++) {
                    long id = parcel.readLong();
                    int position = parcel.readInt();
                    checkedIdStates.put(id, position);
                }
            }
            rangeStart = parcel.readInt();
            rangeEnd = parcel.readInt();
        }
    }
}
