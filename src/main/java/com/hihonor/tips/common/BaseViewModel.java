/*
 * Base ViewModel that gathers RxJava subscriptions so they are disposed together when the
 * ViewModel is cleared, and exposes one LiveData through which failures are reported to observers.
 */
package com.hihonor.tips.common;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.common.model.FailureModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Description: vm基类
 */
public class BaseViewModel extends AndroidViewModel {
    /**
     * Handed out as mutable, so both subclasses and observers of getFailureLiveData can post
     * FailureModel values.
     */
    private final MutableLiveData<FailureModel> failureLiveData;

    private CompositeDisposable disposables;

    /**
     * 构造函数
     *
     * @param application application
     */
    public BaseViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        failureLiveData = new MutableLiveData<>();
    }

    /**
     * Subclasses register each subscription here so it does not outlive the ViewModel.
     */
    protected void autoRecyclerDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @NonNull
    public MutableLiveData<FailureModel> getFailureLiveData() {
        return failureLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every registered subscription but keeps the container usable, unlike
        // dispose.
        disposables.clear();
    }
}
