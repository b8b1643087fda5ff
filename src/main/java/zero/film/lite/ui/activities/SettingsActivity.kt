/*
 * Builds the settings screen. onCreate binds views into lateinit fields, fills them from
 * PreferenceStore and gives each control a listener object that carries this activity and a mode
 * constant. Login state decides whether the account name and the logout entry are shown or a Login
 * prompt replaces them. The toolbar's up button and the back button both return to HomeActivity in
 * a fresh task. The cache size label is computed from the internal and external cache folders, and
 * the ad helper is attached only while the activity is resumed.
 */
package zero.film.lite.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import androidx.appcompat.app.AppCompatActivity
import listeners.SettingsClickListener
import listeners.SwitchChangeListener
import handlers.SettingsClickHandler
import actions.ClickActionListener
import config.PreferenceStore
import config.DeviceConfig
import ads.AdsHelper
import zero.film.lite.R
import de.hdodenhof.circleimageview.CircleImageView

class SettingsActivity : AppCompatActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow reports android.R.id.home because onCreate enables
        // setDisplayHomeAsUpEnabled.
        if (item.itemId == android.R.id.home) {
            val mainActivity = Intent(this, HomeActivity::class.java)
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK with CLEAR_TASK removes every activity in the existing task, so
            // HomeActivity starts as the only one and back from it does not return here.
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_still)
            startActivity(mainActivity)
            super.onBackPressed()
            // Returning true marks the item as consumed, so the superclass does not handle it as
            // well.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Same navigation as the up arrow, so both ways out land on a cleared HomeActivity task.
        super.onBackPressed()
        val mainActivity = Intent(this, HomeActivity::class.java)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_still)
        startActivity(mainActivity)
    }

    override fun onResume() {
        super.onResume()
        AdsHelper.getInstance().attach(this)
    }

    override fun onPause() {
        super.onPause()
        AdsHelper.getInstance().detach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        preferenceStore = PreferenceStore(this)
        notificationSwitch = findViewById(R.id.switch_notification)
        clearCacheButton = findViewById(R.id.clear_cache_button)
        usernameText = findViewById(R.id.username_text)
        avatarImage = findViewById(R.id.account_avatar_image)
        cacheSizeText = findViewById(R.id.cache_size_text)
        versionText = findViewById(R.id.version_text)
        accountText = findViewById(R.id.account_text)
        logoutText = findViewById(R.id.btn_logout)
        // Logged-out users see no account or logout entries; the username label becomes a
        // clickable Login prompt instead.
        if (preferenceStore.isLoggedIn()) {
            usernameText.setText(preferenceStore.storage.getString("NAME_USER"))
            logoutText.visibility = View.VISIBLE
        } else {
            accountText.visibility = View.GONE
            logoutText.visibility = View.GONE
            usernameText.setText("Login")
            usernameText.setOnClickListener(SettingsClickListener(this, SettingsActivity.LOGIN_MODE))
        }
        // The placeholder icon shows until the stored avatar image loads.
        Glide.with(this).load(preferenceStore.storage.getString("IMAGE_USER"))
            .placeholder(R.drawable.baseline_account_circle_36).into(avatarImage)
        // The switch is on unless the stored value is exactly the string false; any other value,
        // including an absent or empty one, leaves it on.
        notificationSwitch.setChecked(preferenceStore.storage.getString("notifications") != "false")
        notificationSwitch.setOnCheckedChangeListener(
            SwitchChangeListener(
                this, SettingsActivity.TOGGLE_NOTIFICATION_MODE
            )
        )
        findViewById<View>(R.id.btn_purchase_vip).setOnClickListener(SettingsClickListener(this,
            SettingsActivity.VIP_MODE))
        findViewById<View>(R.id.btn_nav_help).setOnClickListener(SettingsClickListener(this,
            SettingsActivity.NAV_HELP_MODE))
        findViewById<View>(R.id.txt_contact).setOnClickListener(SettingsClickListener(this,
            SettingsActivity.CONTACT_MODE))
        findViewById<View>(R.id.language_text).setOnClickListener(SettingsClickListener(this,
            SettingsActivity.LANGUAGE_MODE))
        findViewById<View>(R.id.account_text).setOnClickListener(SettingsClickListener(this,
            SettingsActivity.RESET_PROFILE_MODE))
        logoutText.setOnClickListener(ClickActionListener(SettingsActivity.LOGOUT_MODE))
        clearCacheButton.setOnClickListener(SettingsClickHandler(this,
            SettingsActivity.CLEAR_CACHE_MODE))
        darkModeSwitch = findViewById(R.id.dark_mode_switch)
        darkModeSwitch.setChecked(preferenceStore.storage.getBoolean("isDarkModeOn"))
        darkModeSwitch.setOnCheckedChangeListener(
            SwitchChangeListener(
                this, SettingsActivity.TOGGLE_DARK_MODE
            )
        )
        autoPlaySwitch = findViewById(R.id.auto_play_switch)
        optionsLayout = findViewById(R.id.options_layout)
        autoPlaySwitch.setChecked(preferenceStore.isAutoPlay())
        // Clear-cache visibility follows the auto-play setting here, but the options check below
        // can hide it again.
        clearCacheButton.visibility = if (preferenceStore.isAutoPlay()) View.VISIBLE else View.GONE
        val downloadsListener = SwitchChangeListener(this, DOWNLOADS_MODE)
        val autoPlayListener = SwitchChangeListener(this, AUTO_PLAY_MODE)
        // setOnCheckedChangeListener keeps only one listener, so this lambda forwards each change
        // twice: first with DOWNLOADS_MODE, then with AUTO_PLAY_MODE.
        autoPlaySwitch.setOnCheckedChangeListener { button, checked ->
            downloadsListener.onCheckedChanged(button, checked); autoPlayListener.onCheckedChanged(button, checked) }
        // Runs after the auto-play step, so hidden options win and the clear-cache button is
        // hidden whatever auto-play says.
        if (preferenceStore.isOptionsHidden()) {
            optionsLayout.visibility = View.GONE
            clearCacheButton.visibility = View.GONE
        }
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // For example, versionName 2.1 and versionCode 14 produce Version 2.1-14.
            versionText.text = "Version " + packageInfo.versionName + "-" + packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.menu_settings)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // setSupportActionBar has just installed the toolbar, so supportActionBar is non-null at
        // this point.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        try {
            // If measuring the cache fails, the size label keeps its inflated text and the screen
            // still opens.
            updateCacheSize()
        } catch (e: Exception) {
            Log.e("", "")
        }
    }

    /**
     * Views and the store are bound in onCreate; reading any of these fields before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clearCacheButton: TextView
    lateinit var usernameText: TextView
    lateinit var avatarImage: CircleImageView
    lateinit var cacheSizeText: TextView
    lateinit var versionText: TextView
    lateinit var accountText: TextView
    lateinit var logoutText: TextView
    lateinit var preferenceStore: PreferenceStore
    lateinit var darkModeSwitch: SwitchCompat
    lateinit var autoPlaySwitch: SwitchCompat
    lateinit var notificationSwitch: SwitchCompat
    lateinit var optionsLayout: LinearLayout
    /**
     * Adds up the bytes in both cache folders and writes a readable size to cacheSizeText.
     */
    fun updateCacheSize() {
        val size = (DeviceConfig.getFolderSize(cacheDir)
                + DeviceConfig.getFolderSize(externalCacheDir))
        val bytes = size.toDouble()
        // A total of zero or less goes straight to 0 Bytes, which also keeps log10 away from zero.
        cacheSizeText.setText(if (size <= 0) "0 Bytes" else {
            val units = arrayOf("Bytes", "kB", "MB", "GB", "TB")
            // digitGroups is the whole part of log base 1024 of the size and picks the unit. For
            // 500 bytes the ratio is about 0.9, giving 0 and 500 Bytes. For 1536 bytes it is about
            // 1.06, giving 1, and 1536/1024 prints as 1.5 kB.
            val digitGroups = (Math.log10(bytes) / Math.log10(1024.0)).toInt()
            // The pattern groups thousands and keeps at most one decimal, so a value between 1000
            // and 1023 of a unit prints with a comma, such as 1,010 kB.
            DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
        })
    }

    /**
     * Mode numbers passed to the listeners. Several share a value: 2 is used by AUTO_PLAY_MODE,
     * LOGOUT_MODE and NAV_HELP_MODE, and 3 by CONTACT_MODE and TOGGLE_NOTIFICATION_MODE. So a
     * number only has meaning together with the listener class that receives it.
     */
    companion object {
        private const val AUTO_PLAY_MODE: Int = 2
        private const val DOWNLOADS_MODE: Int = 1
        private const val TOGGLE_DARK_MODE: Int = 0
        private const val CLEAR_CACHE_MODE: Int = 12
        private const val LOGOUT_MODE: Int = 2
        private const val RESET_PROFILE_MODE: Int = 5
        private const val TOGGLE_NOTIFICATION_MODE: Int = 3
        private const val LANGUAGE_MODE: Int = 4
        private const val CONTACT_MODE: Int = 3
        private const val NAV_HELP_MODE: Int = 2
        private const val VIP_MODE: Int = 1

        private const val LOGIN_MODE: Int = 0
    }
}
