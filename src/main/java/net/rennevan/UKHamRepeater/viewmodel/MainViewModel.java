/*
 * Exposes repeater records to the UI by forwarding both the setter and the LiveData getter to an
 * ApplicationRepo that each view model instance creates and holds.
 */
package net.rennevan.UKHamRepeater.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import net.rennevan.UKHamRepeater.models.RepeaterDB;
import net.rennevan.UKHamRepeater.repo.ApplicationRepo;

public class MainViewModel extends AndroidViewModel {
    /**
     * Built once per view model, so callers reach the repeater data only through the two
     * forwarding methods below.
     */
    final ApplicationRepo applicationRepo = new ApplicationRepo();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void setRepeatersLiveData(List<RepeaterDB> data) {
        applicationRepo.setRepeatersLiveData(data);
    }

    public LiveData<List<RepeaterDB>> getRepeatersLiveData (){
        return applicationRepo.getRepeatersLiveData();
    }
}
