/*
 * A no-argument callback that, on the main dispatcher, ends the loading state and then navigates
 * to the "init" route.
 */
package com.lorletro.talkwise.ui.account

import androidx.navigation.NavController
import com.lorletro.talkwise.components.LoadingStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NavigateToInit(
    private val coroutineScope: CoroutineScope,
    private val loading: LoadingStateManager,
    private val navController: NavController
): () -> Unit{
    override fun invoke() {
        coroutineScope.launch(Dispatchers.Main) {
            loading.onLoadingEnds()
            // Popping up to the graph's own id inclusively clears the whole back stack, so back
            // cannot return to earlier screens.
            navController.navigate("init") { popUpTo(navController.graph.id) { inclusive = true } }
        }
    }
}
