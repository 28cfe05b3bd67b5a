/*
 * Defines the app's stack entries as singletons. Each binds a tag, a title resource and the fully
 * qualified name of the screen class that StackNavigationAction instantiates by reflection when
 * the stack is first populated.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.common.R

// The navigation stacks of the app, each with the screen that opens it.

object Home : StackNavigationAction("home", R.string.haf_nav_title_home, "homescreen.HomeScreenFragment")

/**
 * The class names are only strings, so a renamed or moved screen class shows up at runtime as the
 * IllegalStateException from createScreen, not at compile time.
 */
object ConnectionSearch : StackNavigationAction("planner", R.string.haf_nav_title_planner, "app.connection.details.ConnectionRequestFragment")

object StationTable : StackNavigationAction("stationtable", R.string.haf_nav_title_timetable, "app.wellalin.WellaLinScreen")

object CombinedConnectionDeparture : StackNavigationAction("combined", R.string.haf_nav_title_combined, "app.connection.details.CombinedDepartureScreen")

object MyTrain : StackNavigationAction("mytrain", R.string.haf_nav_title_mytrain, "app.screens.MyTrainDetailsFragment")

object News : StackNavigationAction("news", R.string.haf_nav_title_news, "news.RssChannelListScreen")

object Push : StackNavigationAction("push", R.string.haf_nav_title_push, "app.garraria.PushSubscriptionFragment")

object NetworkMaps : StackNavigationAction("networkmaps", R.string.haf_nav_title_network_map, "app.networkmap.LineNetworkOverviewFragment")

object Settings : StackNavigationAction("settings", R.string.haf_nav_title_settings, "app.screens.SettingsFragment")
