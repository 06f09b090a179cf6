package com.bratevel.phone.fragment.bookself;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.OfflineMagSubBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pending: needs the magazine cycle (P6a) in the build. Bookshelf lists downloaded magazines; local search filters them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookselfTest {

    private static void save(FragmentActivity act, String id, String title) {
        OfflineMagSubBean bean = new OfflineMagSubBean();
        bean.setFileId(id);
        bean.setTitle(title);
        bean.setState(2);
        DBHanlderDao.getInstance(act).saveOfflineMagSubBean(bean);
    }

    @Test
    public void shelfListsDownloadsAndLocalSearchFilters() {
        FragmentActivity act = Robolectric.setupActivity(FragmentActivity.class);
        save(act, "m1", "Sailing Monthly");
        save(act, "m2", "Garden Weekly");
        BaseBookSelfFragment shelf = new BaseBookSelfFragment();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        ListView home = act.findViewById(R.id.fr_bookself_lv);
        assertEquals(2, home.getAdapter().getCount());

        SearchLocalFragment search = shelf.getSearchLocalFragment("Garden");
        act.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, search).commitNow();
        ListView found = search.getView().findViewById(R.id.fr_bookself_lv);
        assertEquals(1, found.getAdapter().getCount());
    }
}
