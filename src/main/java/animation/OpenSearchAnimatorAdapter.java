package animation;

import android.view.View;

import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.widget.OnOpenSearchListener;

/**
 * Cross-fades a page's content and its search container while the search opens or closes:
 * progress 0 shows the content, 1 the search container. Either view may be null.
 */
public class OpenSearchAnimatorAdapter implements OnOpenSearchListener {
    private final View contentView;

    private final View searchView;

    public OpenSearchAnimatorAdapter(View contentView, View searchView) {
        this.contentView = contentView;
        this.searchView = searchView;
    }

    @Override
    public void onOpenBegin() {
        // The search container is shown before progress runs, so its fade-in can be seen; it is
        // hidden only when closing ends.
        ViewUtils.setVisible(searchView, true);
    }

    @Override
    public void onAnimatorProgress(float progress) {
        ViewUtils.setAlpha(contentView, 1.0f - progress);
        ViewUtils.setAlpha(searchView, progress);
    }

    @Override
    public void onOpenEnd() {
        // At the end of opening, the faded-out content goes GONE, so it takes no space or touches
        // behind the search.
        ViewUtils.setVisible(contentView, false);
    }

    @Override
    public void onCloseBegin() {
        // Shown again before progress falls, so it can fade back in.
        ViewUtils.setVisible(contentView, true);
    }

    @Override
    public void onCloseEnd() {
        ViewUtils.setVisible(searchView, false);
    }
}
