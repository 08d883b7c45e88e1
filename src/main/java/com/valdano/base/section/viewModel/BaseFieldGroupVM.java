/*
 * Holds two observable flags for a field group. Hidden is handed out as a mutable
 * MediatorLiveData. Valid is exposed read-only and changes only through setValidLiveData or
 * through source LiveData attached and detached here.
 */
package com.valdano.base.section.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class BaseFieldGroupVM {
    private  MediatorLiveData<Boolean> hidden = new MediatorLiveData<>();
    private  MediatorLiveData<Boolean> valid = new MediatorLiveData<>();


    public  MediatorLiveData<Boolean> getHidden() {
        return hidden;
    }

    public  LiveData<Boolean> getValid() {
        return valid;
    }

    public void setValidLiveData(Boolean data){
        // LiveData.setValue must run on the main thread.
        valid.setValue(data);
    }

    public void addSourceValidLD(@NonNull LiveData<Boolean> source,
                            @NonNull Observer<? super Boolean> onChanged){
        // A source is observed only while valid has active observers. Adding the same source again
        // with a different observer throws IllegalArgumentException.
        valid.addSource(source, onChanged);
    }

    public void removeSourceValidLD(@NonNull LiveData<Boolean> source){
        valid.removeSource(source);
    }
}
