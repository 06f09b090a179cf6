package cn.pelrito.memory.main.activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Before
    public void up() throws Exception {
        MemoryTestSupport.startLoggedIn();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    @Test
    public void theCollectedTalksOfTheUserAreListed() throws Exception {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.classify_list_view);
        // data.json: user 1 has collected talk 102 only
        MemoryTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
