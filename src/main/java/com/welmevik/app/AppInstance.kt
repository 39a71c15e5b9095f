/*
 * Sets up each app process. Error loggers and notification channels are installed in every
 * process, and crash collection runs outside the leakcanary and uploader processes. All remaining
 * setup happens only in the main process. That process exposes its services through the
 * companion's instance and appServices and through Application extension properties, which throw
 * if read before setup or from another process. Activity lifecycle callbacks drive UI visibility
 * and the current activity.
 */
package com.welmevik.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.notifications.NotificationCenter
import com.welmevik.app.services.AnyService
import com.welmevik.uploader.UploadService
import com.welmevik.utils.LoggerUtils
import com.lannetia.crashcollector.CrashCollector
import com.eltebex.promise.Promise
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import de.greenrobot.event.EventBus
import org.slf4j.LoggerFactory
import sodium.Cell
import sodium.Sodium

class AppInstance : Application() {

    /**
     * Matched case-insensitively as a substring of the current process name by isExternalProcess,
     * as is UPLOADER.
     */
    private val LEAKCANARY = "leakcanary"

    private val UPLOADER = "uploader"

    /**
     * Registered as activity lifecycle callbacks in onCreate; before that, and in non-main
     * processes, it receives no activity events for isUIVisible and currentActivity to reflect.
     */
    private val uiVisibleLogic: UIVisibleLogic = UIVisibleLogic()

    /**
     * Runs at construction so vector support is enabled before any activity inflates resources.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    val isUIVisible: Cell<Boolean> get() = uiVisibleLogic.isUIVisible

    val currentActivity: Activity? get() = uiVisibleLogic.currentActivity

    private var refWatcher: RefWatcher? = null

    /**
     * These stay null until the main process reaches onCreate, and stay null in other processes;
     * the Application extensions below turn a null into an exception.
     */
    var coreService: AnyService? = null
    var uploadService: UploadService? = null
    var userContextManager: UserContextManager? = null

    override fun onCreate() {
        super.onCreate()

        // Assigned before the main-process check, so instance is set in every process, unlike
        // appServices.
        instance = this
        Sodium.unhandledErrorListener = SodiumErrorLogger
        Promise.unhandledErrorListener = PromiseErrorLogger
        NotificationCenter.initNotificationChannels(this)

        if (!isAnyExternalProcess()) {
            CrashCollector.init(this)
        }

        // Only the main process continues the initialization
        if (packageName != getAppNameByPID(android.os.Process.myPid())) return

        // From here on code runs only when the current process name equals the package name; if no
        // entry matches the pid, getAppNameByPID returns an empty string and setup stops.
        refWatcher = LeakCanary.install(this)

        LoggerUtils.configure()

        userContextManager = UserContextManager(applicationContext)

        // The core service's onCreate is called right after construction and before appServices is
        // assigned.
        coreService = AnyService(this).apply {
            onCreate()
        }

        // In a process that returned early this is never assigned, so reading appServices there
        // throws UninitializedPropertyAccessException.
        appServices = AnyAppServices(this, EventBus.getDefault())

        LoggerFactory.getLogger(TAG_APP).info("OnCreate")

        // Registered after the services exist, so only activity events from this point on are
        // tracked.
        registerActivityLifecycleCallbacks(uiVisibleLogic)

        uploadService = UploadService(this)
        uploadService?.onCreate()
    }

    private fun isAnyExternalProcess(): Boolean {
        return isExternalProcess(LEAKCANARY) ||
                isExternalProcess(UPLOADER)
    }

    /**
     * Checks only the entry whose pid is this process; a null process list or no match gives
     * false. For example, a process named com.x:Uploader matches UPLOADER.
     */
    private fun isExternalProcess(externalProcessName: String): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procInfos = manager.runningAppProcesses
        if (procInfos != null) {
            for (processInfo in procInfos) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName.toLowerCase().contains(externalProcessName.toLowerCase())) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns the process name for pid, or an empty string when no running process entry matches.
     */
    private fun getAppNameByPID(pid: Int): String {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        with(manager.runningAppProcesses) {
            forEach { processInfo ->
                if (processInfo.pid == pid) return processInfo.processName
            }
        }

        return ""
    }

    companion object {
        @JvmStatic
        lateinit var instance: AppInstance

        @JvmStatic
        @Volatile
        lateinit var appServices: AppServices

        const val TAG_APP = "AnyApp"
        const val TAG_CONNECTION = "AnyConn"
        const val TAG_UI = "AnyUI"

        /**
         * Throws NullPointerException in any process that returned before LeakCanary.install ran.
         */
        @JvmStatic
        fun getRefWatcher(context: Context) =
                (context.applicationContext as AppInstance).refWatcher!!

        /**
         * The body resolves app.userContextManager to the Application extension property below, so
         * it throws the same exceptions as that property.
         */
        @Deprecated(message = "For java legacy only",
                replaceWith = ReplaceWith("app.getUserContextManager()"))
        @JvmStatic
        fun getUserContextManagerLegacy(app: Application): UserContextManager = app.userContextManager
    }
}

/**
 * Throws IllegalStateException while the field is null, including in non-main processes, and
 * ClassCastException if the Application is not an AppInstance; the two extensions below follow the
 * same rules.
 */
val Application.coreService: AnyService get() {
    return if (this is AppInstance) {
        this.coreService ?: throw IllegalStateException("App instance not initiated")
    } else {
        throw ClassCastException("Application must be an instance of AppInstance")
    }
}

val Application.uploadService: UploadService get() {
    return if (this is AppInstance) {
        this.uploadService ?: throw IllegalStateException("App instance not initiated")
    } else {
        throw ClassCastException("Application must be an instance of AppInstance")
    }
}

val Application.userContextManager: UserContextManager get() {
    return if (this is AppInstance) {
        this.userContextManager ?: throw IllegalStateException("App instance not initiated")
    } else {
        throw ClassCastException("Application must be an instance of AppInstance")
    }
}

/**
 * Installed in every process as Sodium's listener for errors nothing else handled, logging under
 * the same tag value as TAG_APP.
 */
private object SodiumErrorLogger : ((Exception) -> Unit) {
    override fun invoke(it: Exception) {
        LoggerFactory.getLogger("AnyApp").error("Sodium", it)
    }
}

/**
 * Same as SodiumErrorLogger but for unhandled promise errors, with a distinct message.
 */
private object PromiseErrorLogger : ((Exception) -> Unit) {
    override fun invoke(it: Exception) {
        LoggerFactory.getLogger("AnyApp").error("Promise", it)
    }
}
