/*
 * Assembles the app's data layer on demand. Endpoint functions ask RetrofitClient for a service
 * interface on every call, data-source functions wrap those services or the user DAO, and
 * repository getters combine them with device info, shared preferences and analytics handles. Each
 * repository getter builds its object on first use and keeps it until the matching clear function
 * nulls the field. The next call then builds it again with fresh data sources. The Mixpanel handle
 * is created once, when the container is constructed, and is shared by all repositories, whereas
 * Firebase, Metabase logs and data sources are produced again per call.
 */
package com.nordalix.PanelApps.app

import android.os.Build

import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.data.AnalyticsLibs.MetabaseLogs
import com.nordalix.PanelApps.data.AnalyticsLibs.SmartMeMonitor
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.local.datasource.UserLocalDataSource
import com.nordalix.PanelApps.data.remote.AwsTrackersRemoteDataSource
import com.nordalix.PanelApps.data.remote.LoginRemoteDataSource
import com.nordalix.PanelApps.data.remote.RedemptionRemoteDataSource
import com.nordalix.PanelApps.data.remote.SignupRemoteDataSource
import com.nordalix.PanelApps.data.remote.SubscriptionDataSource
import com.nordalix.PanelApps.data.remote.UserRemoteDataSource
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.AwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.PointsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.RedemptionAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.RegisterAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.StreakAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.SubscriptionAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.UserAPI
import com.nordalix.PanelApps.data.repository.LoginRepository
import com.nordalix.PanelApps.data.repository.RedemptionRepository
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.thirdpartyinterfaces.ISmartMeMonitor
import com.nordalix.PanelApps.utils.DeviceInfoUtil
import com.nordalix.PanelApps.utils.isQueDices

// App-wide dependency injection container (Service Locator)
// Creates data sources and keeps single instances of the repositories


class AppDIContainer(private val context: AppApplication) {
    // ====== Database & Remote API ======
    private val db: DataBase
        get() = DataBase.getInstance(context)

    // ---------- Endpoints ----------
    private fun loginAPI() =
        RetrofitClient.middlewareAPI(LoginAPI::class.java)

    /**
     * awsAPI and newAwsAPI come from two different RetrofitClient factories; awsTrackersDataSource
     * takes one service from each.
     */
    private fun awsAPI() =
        RetrofitClient.awsTrackersAPI(AwsAPI::class.java)

    private fun newAwsAPI() =
        RetrofitClient.newAwsTrackersAPI(NewAwsAPI::class.java)

    /**
     * Called by both the login and user remote data sources, so each gets its own request for the
     * service.
     */
    private fun streakAPI() =
        RetrofitClient.middlewareAPI(StreakAPI::class.java)

    private fun redemptionAPI() =
        RetrofitClient.middlewareAPI(RedemptionAPI::class.java)

    private fun registerAPI() =
        RetrofitClient.middlewareAPI(RegisterAPI::class.java)

    private fun subsAPI() =
        RetrofitClient.middlewareAPI(SubscriptionAPI::class.java)

    private fun userAPI() =
        RetrofitClient.middlewareAPI(UserAPI::class.java)

    /**
     * Used by both the signup and user remote data sources.
     */
    private fun pointsAPI()=
        RetrofitClient.middlewareAPI(PointsAPI::class.java)

    // ---------- Data Sources ----------
    fun awsTrackersDataSource() =
        AwsTrackersRemoteDataSource(awsAPI(), newAwsAPI())
    /**
     * Each call goes through the db getter, which calls DataBase.getInstance on every access, and
     * wraps its userDAO in a new UserLocalDataSource.
     */
    private fun userLocalDataSource() =
        UserLocalDataSource(db.userDAO())

    
    /**
     * Not cached here, so every repository build calls getInstance again.
     */
    fun fAnalytics(): FirebaseAnalytics
    {
        return FirebaseAnalytics.getInstance(context)
    }
    // ---------- Analytics ----------
    private val mixpanel: MixpanelAPI =
        MixpanelAPI.getInstance(
            context,
            "YOUR_MIXPANEL_TOKEN",
            false
        )

    /**
     * Stays null until monitor() passes both of its checks; nothing in this class resets it.
     */
    private var smartMeMonitor: ISmartMeMonitor? =
        null

    /**
     * Always returns the instance created when the container was constructed.
     */
    fun mixpanel(): MixpanelAPI =
        mixpanel

    /**
     * Returns a new MetabaseLogs on each call, so userRepo and redemptionRepo hold separate
     * instances.
     */
    fun metabaseLogs(): MetabaseLogs =
        MetabaseLogs(context)

    // ---------- Repositories (hold instances in the class) ----------
    private var _loginRepo: LoginRepository?
        = null
    private var _registerRepo:SignupRepository? = null

    /**
     * Filled by userRepo(); no function in this class resets it.
     */
    private var _userRepo: UserRepository? = null

    private var _redemptionRepo: RedemptionRepository? = null


    // ================= Repositories =================

    fun loginRepo(): LoginRepository =
        _loginRepo ?: LoginRepository(
            LoginRemoteDataSource(loginAPI(), streakAPI()),
            awsTrackersDataSource(),    // old and new AWS APIs
            userLocalDataSource(),
            deviceInfo = DeviceInfoUtil(context),
            sharedPrefs = AppApplication.sp,
            mixpanel = mixpanel,
            fireBase = fAnalytics()
        ).also {
            // Storing it makes later calls return this same repository, with its data sources and
            // device info, until clearLoginRepo() runs.
            _loginRepo = it
        }

    // ================= Repositories =================

    fun registerRepo(): SignupRepository =
        _registerRepo ?: SignupRepository(
            SignupRemoteDataSource(registerAPI(), pointsAPI()),
            awsTrackersDataSource(),
            userLocalDataSource(),
            deviceInfo =  DeviceInfoUtil(context),
            sharedPrefs = AppApplication.sp,
            mixpanel = mixpanel,
            fireBase = fAnalytics()
        ).also { _registerRepo = it }



    /**
     * Arguments are positional. The remote source bundles the user, points and streak services,
     * and subscriptions come from a separate source.
     */
    fun userRepo(): UserRepository =
        _userRepo ?: UserRepository(
            UserRemoteDataSource(
                userAPI(),
                pointsAPI(),
                streakAPI()
            ),
            SubscriptionDataSource(subsAPI()),
            awsTrackersDataSource(),
            userLocalDataSource(),
            metabaseLogs(),
            mixpanel,
            fAnalytics(),
            AppApplication.sp
        ).also { _userRepo = it }

    /**
     * Built on first call and kept in _redemptionRepo until clearRedemptionRepo() runs.
     */
    fun redemptionRepo(): RedemptionRepository =
        _redemptionRepo ?: RedemptionRepository(
            RedemptionRemoteDataSource(redemptionAPI()),
            userLocalDataSource(),
            AppApplication.sp,
            metabaseLogs(),
            mixpanel,
            fAnalytics()
        ).also { _redemptionRepo = it }

    fun monitor(): ISmartMeMonitor?
    {
        // A true result from isQueDices() suppresses the monitor completely.
        val isOptedOut =isQueDices()

        // Q is API 29, so a device on API 28 gets null while one on API 30 qualifies.
        val isAllowedForApiLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        if(!isOptedOut && isAllowedForApiLevel)
        {
            // Created only once; later qualifying calls return the same SmartMeMonitor.
            if (smartMeMonitor==null)
            {
                smartMeMonitor = SmartMeMonitor(context)
            }
        }else  // no monitor for this flavor or API level
        {
            // Returns null even when an instance was cached earlier, for example if isQueDices()
            // later returns true; the cached field is left as it is.
            return null
        }
        return smartMeMonitor
    }



    // ---------- Cleaners ----------

    fun clearLoginRepo() {
        // The next loginRepo() call builds a new repository; callers still holding the old one
        // keep using it.
        _loginRepo = null
    }

    fun clearRegisterRepo() {
        // The next registerRepo() call rebuilds the signup repository with fresh data sources.
        _registerRepo = null
    }


    fun clearRedemptionRepo() {
        // The next redemptionRepo() call rebuilds the repository, along with a new MetabaseLogs.
        _redemptionRepo = null
    }

}
