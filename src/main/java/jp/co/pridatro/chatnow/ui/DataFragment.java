/*
 * Gates callbacks on a data-ready flag. Listeners added before setDataReady are kept without
 * duplicates, and they run when setDataReady is called while a view exists.
 */
package jp.co.pridatro.chatnow.ui;

import java.util.ArrayList;

public abstract class DataFragment extends BaseFragment{

    private ArrayList<Runnable> dataReadyListeners = new ArrayList<>();

    private boolean isDataReady = false;

    public void addDataReadyListener(Runnable listener){

        // Once ready, a new listener runs at once if there is a view and is never stored, so with
        // no view it is dropped.
        if(this.isDataReady){
            if(getView() != null) {
                listener.run();
            }
            return;
        }

        if(dataReadyListeners.indexOf(listener) == -1)
            dataReadyListeners.add(listener);
    }

    public void removeDataReadyListener(Runnable listener){
        int index = dataReadyListeners.indexOf(listener);
        if(index != -1)
            dataReadyListeners.remove(index);
    }

    public void setDataReady(){
        this.isDataReady = true;
        if(getView() != null) {
            // Listeners are not cleared, so calling setDataReady again runs them again.
            for (Runnable item : dataReadyListeners) {
                item.run();
            }
        }
    }

    public void setDataNotReady(){
        this.isDataReady = false;
    }

}
