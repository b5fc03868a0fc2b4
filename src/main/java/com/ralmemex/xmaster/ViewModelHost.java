package com.ralmemex.xmaster;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * A screen that owns a view model. The base classes call initViewModel() once while they build the
 * screen; a screen without a model returns null. The createViewModel helpers give the model of a
 * store owner, creating it with the application the first time.
 */
public interface ViewModelHost<VM extends ViewModel> {

    VM initViewModel();

    default <T extends ViewModel> T createViewModel(Class<T> modelClass) {
        return createViewModel((ViewModelStoreOwner) this, modelClass);
    }

    default <T extends ViewModel> T createViewModel(ViewModelStoreOwner owner, Class<T> modelClass) {
        Application application = owner instanceof Fragment
                ? ((Fragment) owner).requireActivity().getApplication()
                : ((Activity) owner).getApplication();
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(modelClass);
    }
}
