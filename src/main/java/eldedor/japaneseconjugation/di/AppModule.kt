/*
 * Toothpick module that makes the application, its context, its assets, the database and a
 * preference helper available for injection.
 */
package eldedor.japaneseconjugation.di

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import eldedor.japaneseconjugation.database.AppDatabase
import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.utility.PreferenceHelper
import toothpick.config.Module

class AppModule(application: Application) : Module() {
    init {
        bind(Application::class.java).toInstance(application)
        bind(Context::class.java).toInstance(application.applicationContext)
        bind(AssetManager::class.java).toInstance(application.assets)
        // The database comes from AppDatabaseProvider each time it is requested rather than from a
        // ready instance.
        bind(AppDatabase::class.java).toProvider(AppDatabaseProvider::class.java)
        // The singleton binding shares one PreferenceHelper within the scope that installs this
        // module.
        bind(PreferenceHelper::class.java).singleton()
    }
}
