/*
 * Shows a purchase dialog with one large buy button for each product that adds credit, each
 * followed by a per-1000-token price line, then a short explanation of tokens and a Cancel button.
 * Tapping a product button sends that product's productId to onPurchase. Both Cancel and a dismiss
 * request call onDismiss. All content sits in the AlertDialog buttons slot, and the title and text
 * slots stay empty. Two previews render the dialog with the same two sample products in both theme
 * variants.
 */
package com.lorletro.talkwise.ui.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.lorletro.talkwise.components.NiceButtonLarge
import com.lorletro.talkwise.datamodels.InAppProduct
import com.lorletro.talkwise.datamodels.TransactionType
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.smallSpace
import com.lorletro.talkwise.ui.theme.xSmallSpace
import java.text.DecimalFormat

@Preview(showBackground = true)
@Composable
fun DialogPreview()
{
    // The preview passes no-op callbacks, so its buttons do nothing when tapped.
    TalkWiseAppTheme {
        NicePurchaseDialog(
            listOf(
                InAppProduct(id = 0, productId = "tokens_3000", currencyTitle = "tokens", category = TransactionType.AddCredit,
                    totalPrice = "$4.99", description = "$1.66 per 1000 tokens",
                    amount = 3000),
                InAppProduct(id = 1, productId = "tokens_1000", currencyTitle = "tokens", category = TransactionType.AddCredit,
                    totalPrice = "$1.99", description = "$1.99 per 1000 tokens",
                    amount = 1000),
                ),
            { _ ->  },
        ) {

        }
    }
}

@Preview(showBackground = true)
@Composable
fun DialogDark_Preview()
{
    // Uses the same sample data as the light preview, with the theme's first argument set to true.
    TalkWiseAppTheme(true) {
        NicePurchaseDialog(
            listOf(
                InAppProduct(id = 0, productId = "tokens_3000", currencyTitle = "tokens", category = TransactionType.AddCredit,
                    totalPrice = "$4.99", description = "$1.66 per 1000 tokens",
                    amount = 3000),
                InAppProduct(id = 1, productId = "tokens_1000", currencyTitle = "tokens", category = TransactionType.AddCredit,
                    totalPrice = "$1.99", description = "$1.99 per 1000 tokens",
                    amount = 1000),
            ),
            { _ ->  },
        ) {

        }
    }

}

@Composable
fun NicePurchaseDialog(products: Collection<InAppProduct>,
                       onPurchase: (String) -> Unit,
                       onDismiss: () -> Unit)
{
    // The "#,###" pattern adds grouping separators, so an amount of 3000 prints as "3,000" in an
    // English locale. The separator character depends on the default locale.
    val fmt = DecimalFormat("#,###")

    // The background colour is read from the Material3 scheme and passed to the dialog, so the
    // dialog follows the active theme.
    val bgColor = MaterialTheme.colorScheme.background

    val rounded = RoundedCornerShape(normalRadius)

    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {

            Column(
                Modifier.padding(horizontal = largeSpace),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Only AddCredit products get a button, and other categories are skipped without
                // notice. Buttons appear in the collection's iteration order. An empty or fully
                // filtered collection leaves only the explanation and the Cancel button.
                products
                    .filter {
                        it.category == TransactionType.AddCredit
                    }
                    .forEach {
                        // The label joins the formatted amount with the ready-made totalPrice
                        // string, so 3000 and "$4.99" give "3,000 tokens ($4.99)".
                        NiceButtonLarge(fmt.format(it.amount) + " tokens (${it.totalPrice})",
                            MaterialTheme.colorScheme.primary
                        ) {
                            // Only the productId string leaves the dialog, so the caller must map
                            // it back to a product.
                            onPurchase(it.productId)
                        }

                        // This caption reads unitPrice and appends a fixed suffix. The product's
                        // description field is never displayed here.
                        Text(
                            it.unitPrice + " per 1000 tokens",
                            Modifier.padding(xSmallSpace),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Start,
                            style = androidx.compose.material.MaterialTheme.typography.body2,
                        )

                        Spacer(Modifier.height(smallSpace))
                    }

                Spacer(Modifier.height(normalSpace))
                Text(
                    "Language Model (AI) does not think in words or images but in tokens, so word " +
                            "tokens are the essential units used to measure the amount of work an " +
                            "AI has to do to understand statements and generate answers.",
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style = androidx.compose.material.MaterialTheme.typography.caption,
                )

                Spacer(Modifier.height(largeSpace))

                // Calls the same callback as onDismissRequest, so Cancel and dismissing the dialog
                // behave the same.
                NiceButtonLarge("Cancel",Color.Gray) {
                    onDismiss()
                }

                Spacer(Modifier.height(largeSpace))
            }
        },
        title = {

        },
        text = {

        },
        shape = rounded,
        backgroundColor = bgColor,
    )
}
