/*
 * Holds the repeater list as LiveData: the setter writes into the same instance the getter
 * returns, so observers of the getter see each new list.
 */
package net.rennevan.UKHamRepeater.repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.rennevan.UKHamRepeater.models.RepeaterDB;

public class ApplicationRepo {

    final MutableLiveData<Integer> adStatus = new MutableLiveData<>();
    final MutableLiveData<String> deviceCheck = new MutableLiveData<>();

    MutableLiveData<List<RepeaterDB>> RepeatersLiveData = new MutableLiveData<>();

    public ApplicationRepo() {

    }

    public void setRepeatersLiveData(List<RepeaterDB> repeatersList){
        // setValue must run on the main thread and replaces the list outright.
        RepeatersLiveData.setValue(repeatersList);
    }

    public LiveData<List<RepeaterDB>> getRepeatersLiveData(){
        if (RepeatersLiveData == null) {
            RepeatersLiveData = new MutableLiveData<>();
        }
        return RepeatersLiveData;
    }
}
