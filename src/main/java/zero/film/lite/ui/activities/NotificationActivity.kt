/*
 * Shows the notification list. onCreate inflates the layout, obtains a NotificationViewModel
 * through its factory and puts a NotificationAdapter into the RecyclerView. The view model's
 * notifications data is observed with the activity as lifecycle owner. Because of this, the
 * NotificationObserver, which is given the list, the error layout and the empty-state animation,
 * gets updates only while the activity is started. The toggle group, the search view and swipe
 * gestures each get a listener that holds this activity. The ad helper is attached on resume and
 * detached on pause.
 */
package zero.film.lite.ui.activities

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButtonToggleGroup
import notifications.NotificationAdapter
import notifications.NotificationViewModel
import notifications.NotificationViewModelFactory
import androidx.appcompat.app.AppCompatActivity
import listeners.NotificationItemClickListener
import listeners.NotificationObserver
import listeners.NotificationSwipeCallback
import listeners.NotificationToggleListener
import callbacks.NotificationItemCallback
import search.SearchQueryListener
import config.PreferenceStore
import ads.AdsHelper
import androidx.lifecycle.ViewModelProvider
import zero.film.lite.R

class NotificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // ViewModelProvider returns the same view model across configuration changes for this
        // activity, so the factory only builds one when none exists yet.
        viewModel = ViewModelProvider(this, NotificationViewModelFactory(application, 1))
            .get(NotificationViewModel::class.java)
        val preferenceStore = PreferenceStore(this)
        val animationEmpty = findViewById<LottieAnimationView>(R.id.animation_empty)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val errorLayout = findViewById<ConstraintLayout>(R.id.error_layout)
        val notificationSearchView = findViewById<SearchView>(R.id.search_view)
        val btnToggleGroup = findViewById<MaterialButtonToggleGroup>(R.id.btn_toggle_group)
        adapter = NotificationAdapter(
            NotificationItemClickListener(this, 0),
            NotificationItemCallback(2, this, preferenceStore)
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Layout manager and adapter are both set before the observer is registered, since
        // LiveData may deliver its current value as soon as the activity becomes active.
        recyclerView.adapter = adapter
        viewModel.notifications
            .observe(
                this, NotificationObserver(
                    recyclerView, errorLayout, animationEmpty, this
                )
            )
        btnToggleGroup.addOnButtonCheckedListener(NotificationToggleListener(this))
        notificationSearchView.setOnQueryTextListener(
            SearchQueryListener(
                this, 21
            )
        )
        // ItemTouchHelper hooks the swipe callback into this RecyclerView's touch handling, so
        // swipes on rows reach NotificationSwipeCallback.
        ItemTouchHelper(
            NotificationSwipeCallback(this)
        ).attachToRecyclerView(recyclerView)
    }

    override fun onPause() {
        super.onPause()
        // Detach pairs with the attach in onResume, so the helper holds this activity only while
        // it is in the foreground.
        AdsHelper.getInstance().detach()
    }

    override fun onResume() {
        super.onResume()
        AdsHelper.getInstance().attach(this)
    }

    /**
     * Assigned in onCreate; reading either property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: NotificationAdapter
    lateinit var viewModel: NotificationViewModel
}
