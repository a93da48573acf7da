/*
 * Hosts the main screen. A bottom navigation bar swaps Home, Category, Library and Trending
 * fragments into one frame and sets a matching toolbar title. The toolbar SearchView sends each
 * query to the static setText of the fragment named by that title. The search menu appears only
 * when online, and back first goes to VideoPlayer, then restarts the task at UVideoStartActivity
 * instead of finishing.
 */
package ixlaro.status.whatsappstatus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ixlaro.status.whatsappstatus.fragment.CategoryFragment;
import ixlaro.status.whatsappstatus.fragment.HomeFragment;
import ixlaro.status.whatsappstatus.fragment.LibraryFragment;
import ixlaro.status.whatsappstatus.fragment.TrendingFragment;
import ixlaro.status.whatsappstatus.utils.ThemeUtils;
import ixlaro.status.whatsappstatus.utils.Utils;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

public class MainActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Utils.init receives the application context; it is called again below, before the
        // navigation listener is set.
        Utils.init(getApplicationContext());

        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //------------------Set up the TheMe Color for StatusBar
        ThemeUtils.initStatusBarColor(MainActivity.this, ThemeUtils.getPrimaryDarkColor(MainActivity.this));

        //------------Set the Navigation Bar
            BottomNavigationView navigation = findViewById(R.id.navigation);
            Utils.init(getApplicationContext());
           ThemeUtils.initStatusBarColor(MainActivity.this, ThemeUtils.getPrimaryDarkColor(MainActivity.this));
            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item)
                        {
                            Fragment fragment = null;
                            // Each case creates a new fragment instance and sets the title string
                            // that searchItem later compares to route queries.
                            switch (item.getItemId()) {
                                case R.id.navigation_dashboard:
                                    fragment = CategoryFragment.newInstance();
                                    toolbar.setTitle("Category");
                                    break;
                                case R.id.navigation_home:
                                    fragment=HomeFragment.newInstance();
                                    toolbar.setTitle("Home");
                                    break;
                                case R.id.navigation_notifications:
                                    fragment = LibraryFragment.newInstance();
                                    toolbar.setTitle("Library");
                                    break;
                                case R.id.trending_item:
                                    fragment= TrendingFragment.newInstance();
                                    toolbar.setTitle("Trending");
                                    break;
                            }
                            // replace removes the previous fragment from the frame, and no
                            // back-stack entry is added, so back never returns to an earlier tab.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.frame_layout, fragment);
                            ft.commit();
                            // Returning true marks the tapped item as selected in the bar.
                            return true;
                        }
                    }
            );

        //------------Set default Fragment

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Home is shown at start to match the "Home" title set above; the navigation listener is
        // not invoked for this.
        fragmentTransaction.replace(R.id.frame_layout,HomeFragment.newInstance());
        fragmentTransaction.commit();
    }

    //---------------------------------------Searching View-----------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Offline, no menu is inflated and only a toast appears; true is returned either way.
        if (isNetwork()){

            getMenuInflater().inflate(R.menu.main_menu, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search);

             searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchItem(searchView);
        }
        else {

            Toast.makeText(MainActivity.this,
                    "Please First Connect Internet",
                    Toast.LENGTH_SHORT)
                    .show();

        }
        return true;
    }
    private void searchItem(SearchView searchView)
    {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {

                // Compares the toolbar title by == with the literals the navigation listener
                // passes to setTitle; when none matches, the query goes nowhere.
                if (toolbar.getTitle()=="Home"){
                    // Fragments receive the text through static setters, so no reference to the
                    // live fragment is held here.
                    HomeFragment.setText(s);
                }
                else if (toolbar.getTitle() == "Trending")
                {
                    TrendingFragment.setText(s);
                }

                else if (toolbar.getTitle() == "Library")
                {
                    LibraryFragment.setText(s);
                }

                else if (toolbar.getTitle() == "Category"){
                    CategoryFragment.setText(s);
                }
                // False keeps the SearchView's default handling.
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // The up arrow finishes this activity directly, unlike the back button, which
                // starts UVideoStartActivity.
                this.finish();
            }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {

        // True from VideoPlayer.backPress consumes the event before any navigation happens.
        if (VideoPlayer.backPress()) {
            return;
        }
        // Instead of closing, back goes to UVideoStartActivity and clears the task. CLEAR_TASK
        // takes effect only with NEW_TASK, and leaves only that activity in the task.
        startActivity(new Intent(MainActivity.this,UVideoStartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    //-----------------------------------------Check for Internet-------------------------------


    public boolean isNetwork()
    {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // True only when an active network exists that is both available and connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
