/*
 * Builds a province, city and county tree from the city configs in the local Config table and
 * shows it in an AddressPicker. The caller sets the pick listener first and then calls show. The
 * listener reference is handed to each new picker, so a listener set after show does not reach a
 * picker that is already open. Each show call reads the table again on the calling thread and
 * builds a fresh picker.
 */
package cn.pelrito.memory.main.mvp.presenter;

import android.app.Activity;

import cn.pelrito.memory.main.db.DBStructure;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.model.ConfigModel;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * The city picker of a place: provinces, cities and counties are the three levels of the city
 * configs stored in the Config table.
 */
public class ChooseAddressPresenter {
    private Activity mActivity;
    /**
     * Passed to the picker as it stands; it can be null if no listener was set.
     */
    private AddressPicker.OnAddressPickListener mListener;

    public ChooseAddressPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setOnAddressPickListener(AddressPicker.OnAddressPickListener listener) {
        mListener = listener;
    }

    public void show() {
        // getMainConfigs gives the top level of the CITY rows, and getSubConfigsById gives the
        // children of one id; three nested reads make the three picker levels.
        ConfigModel model = new ConfigModel(mActivity, DBStructure.ConfigDB.Type.CITY);
        ArrayList<Province> provinces = new ArrayList<>();
        for (CommonConfig main : model.getMainConfigs()) {
            // Config ids become the string codes of the picker entries, so for example id 12
            // becomes "12".
            Province province = new Province(String.valueOf(main.id), main.name);
            for (CommonConfig sub : model.getSubConfigsById(main.id)) {
                City city = new City(String.valueOf(sub.id), sub.name);
                // The third level is read under each city's id; a city with no child rows gets no
                // counties added.
                for (CommonConfig third : model.getSubConfigsById(sub.id)) {
                    city.getCounties().add(new County(String.valueOf(third.id), third.name));
                }
                province.getCities().add(city);
            }
            provinces.add(province);
        }
        AddressPicker picker = new AddressPicker(mActivity, provinces);
        // The listener is attached before show, so the first pick is already reported.
        picker.setOnAddressPickListener(mListener);
        picker.show();
    }
}
