/*
 * Shows the saved conversation history and lets the user search it, reopen a conversation or
 * delete one. HistoryView connects the screen to HistoryViewModel and VoiceChatViewModel. It
 * starts loading once, shows a spinner or error alert, and routes a delete through a confirmation
 * dialog before calling the view model. HistoryScreenView only draws what it is given. It keeps
 * just the search query and the id of the expanded row, and reports choices back through its
 * callbacks. The two previews feed it fixed sample data in light and dark themes.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.lorletro.talkwise.R
import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.api.LlmMessage
import com.lorletro.talkwise.components.ErrorStateManager
import com.lorletro.talkwise.components.LoadingState
import com.lorletro.talkwise.components.LoadingStateManager
import com.lorletro.talkwise.components.NiceAlert
import com.lorletro.talkwise.components.ProgressFullScreenCircularAlert
import com.lorletro.talkwise.ui.travel.DeleteDialog
import com.lorletro.talkwise.ui.home.VoiceChatViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.smallSpace

import java.util.UUID

/**
 * Renders the screen in the light theme with three sample conversations and no-op callbacks. Each
 * id is a fresh random UUID, so the ids differ on every render.
 */
@Preview
@Composable
fun HistoryViewPreview() {
    TalkWiseAppTheme(darkTheme = false) {
        HistoryScreenView(
            conversations = listOf(
                Conversation(
                    role = "Marketing Advisor",
                    id = UUID.randomUUID().toString(),
                    messages = listOf(
                        LlmMessage(
                            role = "user",
                            content = "Tells me about my product marketing 123"
                        ),
                        LlmMessage(role = "assistant", content = "Good product")
                    )
                ),
                Conversation(
                    role = "Sales Advisor",
                    id = UUID.randomUUID().toString(),
                    messages = listOf(
                        LlmMessage(
                            role = "user",
                            content = "Tells me about my product Sales 123"
                        ),
                        LlmMessage(role = "assistant", content = "Build better product")
                    )
                ),
                Conversation(
                    role = "Manager Advisor",
                    id = UUID.randomUUID().toString(),
                    messages = listOf(
                        LlmMessage(
                            role = "user",
                            content = "Tells me about my product Manager 123"
                        ),
                        LlmMessage(role = "assistant", content = "Build skills")
                    )
                )
            ),
            performBack = {},
            onSelect = {},
            onDelete = {}
        )
    }
}

/**
 * Same sample data as the light preview, rendered with darkTheme = true to check the dark colour
 * scheme.
 */
@Preview
@Composable
fun HistoryViewPreview_Dark() {
    TalkWiseAppTheme(darkTheme = true) {
        HistoryScreenView(
            conversations = listOf(
                Conversation(
                    role = "Marketing Advisor",
                    id = UUID.randomUUID().toString(),
                    messages = listOf(
                        LlmMessage(
                            role = "user",
                            content = "Tells me about my product marketing Dark"
                        ),
                        LlmMessage(role = "assistant", content = "Good product")
                    )
                ),
                Conversation(
                    role = "Sales Advisor",
                    id = UUID.randomUUID().toString(),
                    messages = listOf(
                        LlmMessage(
                            role = "user",
                            content = "Tells me about my product Sales Dark"
                        ),
                        LlmMessage(role = "assistant", content = "Build better product")
                    )
                ),
                Conversation(
                    role = "Manager Advisor",
                    id = UUID.randomUUID().toString(),
                    messages = listOf(
                        LlmMessage(
                            role = "user",
                            content = "Tells me about my product Manager Dark"
                        ), LlmMessage(role = "assistant", content = "Build skills")
                    )
                )
            ),
            performBack = {},
            onSelect = {},
            onDelete = {}
        )
    }
}

/**
 * Stateful entry point that owns loading, error and delete-confirmation state. It delegates all
 * drawing of the list to HistoryScreenView.
 */
@Composable
fun HistoryView(
    navController: NavController,
    viewModel: HistoryViewModel,
    voiceChatViewModel: VoiceChatViewModel
) {
    // Controls whether the delete confirmation dialog is shown. Only the onDelete callback sets it
    // to true; confirming or dismissing the dialog sets it back to false.
    val isAlertVisible = remember { mutableStateOf(false) }
    // Holds the conversation waiting for delete confirmation. An empty Conversation stands for
    // nothing pending, and it is put back after the user confirms.
    val selectedItem =
        remember { mutableStateOf(Conversation("", "", listOf(), 0.0)) }
    // Each manager is built and its Remember() is called on every composition, before any state()
    // or onLoading call below uses it.
    val loadingState = LoadingStateManager()
    loadingState.Remember()
    val errorState = ErrorStateManager()
    errorState.Remember()

    // Keyed on viewModel, so the load runs once for each view model instance rather than on every
    // recomposition. It starts again only if a different instance is passed in.
    LaunchedEffect(key1 = viewModel) {
        loadingState.onLoadingBegins()

        /**
         *
         * Load the history
         * */
        viewModel.loadHistory {
            // The spinner is hidden only when loadHistory invokes this callback.
            loadingState.onLoadingEnds()
        }
    }

    // Selecting a row hands its role, id and messages to the voice chat view model and pops back
    // to the previous screen. Delete does not remove anything yet; it stores the item and opens
    // the confirmation dialog.
    HistoryScreenView(
        conversations = viewModel.conversations,
        performBack = {
            navController.popBackStack()
        },
        onSelect = {
            voiceChatViewModel.switchConversation(
                it.role,
                it.id,
                it.messages
            )
            navController.popBackStack()
        },
        onDelete = {
            selectedItem.value = it
            isAlertVisible.value = true
        })

    // The error alert is checked first, so it replaces the spinner when both are active. Pressing
    // Ok clears the error through onHideError.
    if (errorState.state().shouldShow()) {
        NiceAlert(
            title = errorState.state().title(),
            message = errorState.state().message(),
            buttonTitle = "Ok",
            clickHandler = {
                errorState.onHideError()
            },
        )
    } else if (loadingState.state() == LoadingState.Show) {
        // Full-screen progress is shown only while loading and no error is showing.
        ProgressFullScreenCircularAlert()
    }

    if (isAlertVisible.value) {

        // The chosen conversation is copied to a local before the selection is reset, so the
        // delete still targets it. The dialog is hidden before the delete starts, and both the
        // success and failure callbacks end loading.
        DeleteDialog(
            onDeleteClicked = {
                val itemToDelete = selectedItem.value
                selectedItem.value = Conversation("", "", listOf(), 0.0)
                isAlertVisible.value = false
                loadingState.onLoadingBegins()

                /**
                 *
                 * Delete the selected conversation
                 * */
                viewModel.delete(itemToDelete, onComplete = {
                    loadingState.onLoadingEnds()
                }) { error ->
                    loadingState.onLoadingEnds()
                    // Shows the failure under the fixed title "Delete Error", with the message the
                    // view model passed. Because errors are checked before loading, this alert
                    // takes over the screen.
                    errorState.onShowError("Delete Error", error)
                }
            },
            onDismissRequest = { isAlertVisible.value = false }
        )
    }
}


/**
 * Stateless apart from the query and expanded-row id. The caller supplies the list and decides
 * what back, select and delete do.
 */
@Composable
fun HistoryScreenView(
    conversations: List<Conversation>,
    performBack: () -> Unit,
    onSelect: (Conversation) -> Unit,
    onDelete: (Conversation) -> Unit,
) {
    // The query is remembered so typed text survives recomposition. It is not kept across leaving
    // the screen.
    val query = remember { mutableStateOf(TextFieldValue("")) }

    // The filter is recomputed on every recomposition and compares only each conversation's first
    // message, ignoring case. Each conversation needs at least one message, because first() throws
    // on an empty list. An empty query matches every item, since contains("") is true. For
    // example, query "sales" keeps "Tells me about my product Sales 123" and drops the marketing
    // and manager entries.
    val filteredItems = conversations.filter {
        it.messages.first().content.contains(
            query.value.text,
            ignoreCase = true
        )
    }

    // The Box wraps the Scaffold, whose top bar holds the title and a back button that calls
    // performBack.
    Box {
        Scaffold(topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.history),
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 17.sp
                        )
                    )
                }, navigationIcon = {
                    IconButton(
                        onClick = { performBack() }
                    ) {
                        // The auto-mirrored arrow flips direction in right-to-left layouts.
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                            contentDescription = stringResource(R.string.back),
                            tint = LocalContentColor.current
                        )
                    }
                },
                backgroundColor = MaterialTheme.colorScheme.background
            )
        }, content = { innerPadding ->
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(innerPadding)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(normalSpace))
                // The search field fills 90% of the width. Each keystroke replaces the query,
                // which recomposes the screen and re-runs the filter above.
                TextField(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription =
                                "Search through the conversation history."
                        }
                        .fillMaxWidth(0.9f)
                        .background(
                            MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(
                            horizontal = normalSpace
                        ),
                    value = query.value,
                    onValueChange = { newQuery -> query.value = newQuery },
                    textStyle = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 17.sp
                    ),
                    label = {
                        Text(
                            text = stringResource(R.string.search),
                            style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
                        )
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        focusedLabelColor = MaterialTheme.colorScheme.primary,
                        unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
                        placeholderColor = MaterialTheme.colorScheme.onSurface,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = MaterialTheme.colorScheme.primary
                    ),
                )
                Spacer(Modifier.height(normalSpace))

                // Holds the id of the row whose sections are open, with an empty string meaning
                // none. Because it is a single id, opening one row closes any other.
                val selectedItem = remember { mutableStateOf("") }

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(normalSpace, smallSpace),
                ) {
                    // A row is marked selected when its id equals the stored id, and
                    // onViewSections stores that row's id. Select and delete are passed straight
                    // through to the caller.
                    items(filteredItems) { item ->
                        ConversationView(
                            conversation = item,
                            selected = selectedItem.value == item.id,
                            onSelect = onSelect,
                            onViewSections = {
                                selectedItem.value = it.id
                            },
                            onDelete = onDelete
                        )
                    }
                }

            }
        })
    }
}
