package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.common.data.entity.BannerEntity;
import com.hihonor.tips.common.data.repository.BannerRepository;
import com.hihonor.tips.common.data.repository.GroupCardRepository;
import com.hihonor.tips.common.data.repository.convert.GroupEntityToModel;
import com.hihonor.tips.common.model.BannerModel;
import com.hihonor.tips.common.model.GroupModel;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.schedulers.RxSchedulers;

import log.Logger;

/**
 * The home page's view model: the banners, the "More tips" entries (banners of resource type ug),
 * the tip groups, their read marks and the registration record link. Each list comes from the
 * local database first, then from the cloud; a failed load keeps what is shown.
 */
public class HomeViewModel extends SearchViewModel {
    /**
     * Matched case-sensitively. A banner with no resource type counts as an ordinary banner.
     */
    private static final String RESOURCE_TYPE_UG = "ug";

    /**
     * The public registration record site the domestic app links to
     */
    private static final String RECORDS_URL = "https://beian.miit.gov.cn/";

    private final BannerRepository bannerRepository = new BannerRepository();

    private final GroupCardRepository groupCardRepository = new GroupCardRepository();

    private final MutableLiveData<List<BannerModel>> bannerLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<BannerModel>> ugLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<GroupModel>> groupLiveData = new MutableLiveData<>();

    private Object extraData;

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<List<BannerModel>> getBannerLiveData() {
        return bannerLiveData;
    }

    @NonNull
    public MutableLiveData<List<BannerModel>> getUgLiveData() {
        return ugLiveData;
    }

    @NonNull
    public MutableLiveData<List<GroupModel>> getGroupLiveData() {
        return groupLiveData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * Loads the banners and the "More tips" entries.
     */
    public void loadBanners() {
        // A failed load only logs a warning, and both live data keep their last values.
        autoRecyclerDisposable(bannerRepository.loadBanners()
                .subscribeOn(RxSchedulers.io())
                .subscribe(this::postBanners, throwable -> Logger.warn("load banners fail")));
    }

    /**
     * This runs on the io scheduler, hence postValue. partitioningBy always holds both keys, so
     * both lists are posted, each empty when no banner falls in it.
     */
    private void postBanners(List<BannerEntity> banners) {
        Map<Boolean, List<BannerModel>> byUg = banners.stream().collect(Collectors.partitioningBy(
                it -> RESOURCE_TYPE_UG.equals(it.getResourceType()),
                Collectors.mapping(BannerModel::new, Collectors.toList())));
        ugLiveData.postValue(byUg.get(true));
        bannerLiveData.postValue(byUg.get(false));
    }

    /**
     * Loads the tip groups.
     */
    public void loadGroups() {
        // The entity-to-model mapping runs on the io scheduler as well, and a failure leaves the
        // shown groups as they were.
        autoRecyclerDisposable(groupCardRepository.loadGroups()
                .map(groups -> groups.stream().map(new GroupEntityToModel()).collect(Collectors.toList()))
                .subscribeOn(RxSchedulers.io())
                .subscribe(groupLiveData::postValue, throwable -> Logger.warn("load groups fail")));
    }

    /**
     * Marks every card of the group as read.
     *
     * @param group the group
     */
    public void markGroupRead(GroupModel group) {
        // This only logs the outcome. groupLiveData is not reloaded, so the shown read marks
        // change on the next loadGroups.
        autoRecyclerDisposable(groupCardRepository.clearRedDot(group.getGroupNum())
                .subscribeOn(RxSchedulers.io())
                .subscribe(found -> Logger.info("group read {}", found),
                        throwable -> Logger.warn("mark group read fail")));
    }

    /**
     * Opens the registration record site in the browser.
     */
    public void openRecords() {
        TipsRouter.getInstance().jumpOuterBrowser(getApplication(), RECORDS_URL, null, "12");
    }
}
