package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Stand-in for AndroidPicker 1.5.x's AddressPicker (cn.qqtheme.framework, not served): a linkage
 * picker over provinces, their cities and the cities' counties, which hands back the picked
 * entities. A city without counties gives a null county.
 */
public class AddressPicker extends LinkagePicker<String> {

    private final List<Province> provinces;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, final ArrayList<Province> provinces) {
        super(activity, new DataProvider() {
            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public List<String> provideFirstData() {
                return names(provinces);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return names(provinces.get(firstIndex).getCities());
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return names(provinces.get(firstIndex).getCities().get(secondIndex).getCounties());
            }
        });
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(selectedFirstIndex);
        if (province.getCities().isEmpty()) {
            return;
        }
        City city = province.getCities().get(selectedSecondIndex);
        County county = city.getCounties().isEmpty() ? null : city.getCounties().get(selectedThirdIndex);
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
