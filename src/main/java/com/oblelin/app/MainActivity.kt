/*
 * Hosts the whole UI in one Compose tree. MainActivity keeps a task id taken from the launching
 * intent in a Compose state and hands it to MainScreen, which draws a bottom bar of five tabs over
 * a NavHost that starts at the agenda. The agenda reads that id and clears it through
 * onHighlightConsumed once shown. A notification tap that arrives while the activity is alive
 * updates the same state through onNewIntent, so the agenda recomposes with it. Every screen's
 * view model comes from the graph's factory, and the agenda reports whether it can scroll so the
 * floating badge can appear.
 */
package com.oblelin.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.oblelin.app.data.notifications.NotificationRepositoryImpl
import com.oblelin.app.di.AppGraph
import com.oblelin.app.di.appGraph
import com.oblelin.app.presentation.ui.AgendaScreen
import com.oblelin.app.presentation.ui.DebugScreen
import com.oblelin.app.presentation.ui.PersonalityManagerScreen
import com.oblelin.app.presentation.ui.SettingsScreen
import com.oblelin.app.presentation.ui.TaskDetailScreen
import com.oblelin.app.presentation.ui.TaskListScreen
import com.oblelin.app.presentation.ui.TodayScreen
import com.oblelin.app.presentation.ui.ToolsScreen
import com.oblelin.app.presentation.ui.components.SharedComponentSlots

/**
 * The app's screen: a bottom bar over the NavHost of every route. A notification's tap brings the
 * task id, which the agenda highlights.
 */
class MainActivity : ComponentActivity() {

    /**
     * Shared with the Compose tree; holds null when nothing waits to be highlighted.
     */
    private val highlightedTaskId = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without the extra sets null, so an ordinary start highlights nothing.
        highlightedTaskId.value = intent.getStringExtra(NotificationRepositoryImpl.EXTRA_TASK_ID)
        val graph = appGraph
        setContent {
            MaterialTheme {
                MainScreen(graph, highlightedTaskId)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only a present extra overwrites the state; an intent without it leaves a highlight that
        // has not been consumed yet in place.
        intent.getStringExtra(NotificationRepositoryImpl.EXTRA_TASK_ID)?.let { highlightedTaskId.value = it }
    }
}

/**
 * label is a string resource id, resolved with stringResource when the bar draws.
 */
private data class Tab(val route: String, val label: Int, val icon: ImageVector)

/**
 * The order here is the order of the bar. Each route must match a composable route in the NavHost
 * below, or the tab never shows as selected and navigation has no destination to go to.
 */
private val tabs = listOf(
    Tab("today", R.string.bottom_nav_today, Icons.Filled.Today),
    Tab("agenda", R.string.bottom_nav_agenda, Icons.Filled.CalendarMonth),
    Tab("task_list", R.string.bottom_nav_tasks, Icons.Filled.Checklist),
    Tab("tools", R.string.bottom_nav_tools, Icons.Filled.Build),
    Tab("debug", R.string.bottom_nav_debug, Icons.Filled.BugReport)
)

@Composable
private fun MainScreen(graph: AppGraph, highlightedTaskId: MutableState<String?>) {
    val navController = rememberNavController()
    val factory = graph.viewModelFactory
    /**
     * Read as state, so the bar and the badge recompose on every navigation; routes with no tab,
     * such as settings or task detail, select none.
     */
    val current by navController.currentBackStackEntryAsState()
    /**
     * Written only by the agenda through onScrollChanged. It keeps its last value while another
     * screen is shown, which is why the badge also checks the route.
     */
    val agendaCanScroll = remember { mutableStateOf(false) }
    Scaffold(
        bottomBar = {
            NavigationBar {
                tabs.forEach { tab ->
                    NavigationBarItem(
                        selected = current?.destination?.route == tab.route,
                        onClick = {
                            navController.navigate(tab.route) {
                                // Popping up to agenda, but not including it, keeps the agenda as
                                // the root, so Back from any tab returns there; launchSingleTop
                                // stops a second tap on the current tab from stacking a copy.
                                popUpTo("agenda")
                                launchSingleTop = true
                            }
                        },
                        icon = { Icon(tab.icon, contentDescription = null) },
                        label = { Text(stringResource(tab.label)) }
                    )
                }
            }
        },
        floatingActionButton = {
            // Tells that the agenda goes on below.
            AnimatedVisibility(
                visible = agendaCanScroll.value && current?.destination?.route == "agenda",
                content = SharedComponentSlots.moreTasksBadge
            )
        }
    ) { padding ->
        NavHost(navController = navController, startDestination = "agenda", modifier = Modifier.padding(padding)) {
            composable("today") {
                // Each viewModel call inside a composable destination is scoped to that back stack
                // entry, so its view models live as long as the entry does.
                TodayScreen(navController, viewModel(factory = factory), viewModel(factory = factory))
            }
            composable("agenda") {
                // The current highlight is passed on each recomposition; clearing it through
                // onHighlightConsumed stops it from being applied again when the agenda recomposes
                // or is revisited.
                AgendaScreen(
                    navController = navController,
                    highlightedTaskId = highlightedTaskId.value,
                    onHighlightConsumed = { highlightedTaskId.value = null },
                    onScrollChanged = { agendaCanScroll.value = it },
                    viewModel = viewModel(factory = factory)
                )
            }
            composable("task_list") { TaskListScreen(navController, viewModel(factory = factory)) }
            composable("tools") { ToolsScreen(viewModel(factory = factory)) }
            // The debug screen takes the monitor straight from the graph rather than through a
            // view model.
            composable("debug") { DebugScreen(graph.appHealthMonitor.get()) }
            composable("personality_manager") { PersonalityManagerScreen(navController, viewModel(factory = factory)) }
            composable("settings") { SettingsScreen(navController, viewModel(factory = factory)) }
            // The destination's route keeps the {taskId} placeholder, so it never equals a tab
            // route and no tab is selected while it shows.
            composable("task_detail/{taskId}", arguments = listOf(navArgument("taskId") { type = NavType.StringType })) {
                TaskDetailScreen(navController, viewModel(factory = factory))
            }
        }
    }
}
