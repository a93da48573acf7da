package ixlaro.status.whatsappstatus;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class HomeTabTest extends AppTestBase {

    @Test
    public void homeListsEveryFeedEntryNewestFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 6;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.main_heading_text_video);
        assertEquals("Morning Run", first.getText().toString());
    }
}
