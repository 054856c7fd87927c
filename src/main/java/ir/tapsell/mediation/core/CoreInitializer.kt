/*
 * Wires up the core component when the SDK starts. initialize builds a CoreComponent from the
 * context and copies its providers' objects into the lateinit fields. It then installs an
 * uncaught-exception reporter that is handed the previous default handler and registers the
 * component under "Core". Last, it queues the check that WorkManager is initialized. Reading
 * any field before initialize has run throws UninitializedPropertyAccessException.
 */
package ir.tapsell.mediation.core

import component.CoreComponent

import app.bootstrap.AsyncRunner
import app.bootstrap.ConfigProvider
import app.bootstrap.SdkComponentRegistry
import bootstrap.CoreComponentImpl
import app.bootstrap.InitState
import app.bootstrap.LogcatWriter
import app.bootstrap.UncaughtExceptionReporter

import initializer.BaseInitializer

import helper.ApplicationInfoHelper
import helper.GoogleServicesHelper

import identity.UserIdProvider

import app.bootstrap.WorkManagerInitTask
import app.bootstrap.OneTimeTaskSpec

import android.content.Context

internal class CoreInitializer : BaseInitializer() {

    lateinit var logHandler: LogcatWriter
    lateinit var workerManagerInitChecker: InitState
    lateinit var googleServicesHelper: GoogleServicesHelper
    lateinit var tapsellConfigProvider: ConfigProvider
    lateinit var userIdProvider: UserIdProvider
    lateinit var applicationInfoHelper : ApplicationInfoHelper

    override fun initialize(context: Context) {
        val coreActor = CoreComponentImpl( context )
        logHandler = coreActor.logHandlerProvider.get()
        workerManagerInitChecker = coreActor.workerManagerInitCheckerProvider.get()
        googleServicesHelper = coreActor.googleServicesHelperProvider.get()
        // Unlike the other fields, this helper is built directly from the context rather than
        // taken from the component.
        applicationInfoHelper = ApplicationInfoHelper(context)
        userIdProvider = coreActor.userIdProvider()
        tapsellConfigProvider = coreActor.configProvider.get()
        // The handler installed before this one is passed in, so it stays reachable from the new
        // reporter.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionReporter(Thread.getDefaultUncaughtExceptionHandler(), 0))

        // Registration comes after every field is assigned, so the component is already fully
        // wired when it becomes reachable by name.
        SdkComponentRegistry.register("Core", CoreComponent::class.java, coreActor)

        // Polls until WorkManager is initialized, then completes the core lifecycle's gate
        AsyncRunner.execute(WorkManagerInitTask(workerManagerInitChecker, 1))

        // The user id and the SDK config are fetched once WorkManager takes their works
        tapsellConfigProvider.scheduler.schedule(OneTimeTaskSpec.userIdFetchTask)
        tapsellConfigProvider.scheduler.schedule(OneTimeTaskSpec.configFetchTask)
    }

}
