/*
 * Holds hard-coded sample data: one translation exchange and four chat transcripts, all built once
 * when the object is first accessed. The chat lists hold ChatMessage items tagged SENT or RECEIVED
 * in turn. conversations wraps each transcript under a string key and the role name "Friendly
 * Assistant", which matches an entry in Role.rolesArray. translations and agi_discussion are
 * public var properties that callers can read or replace, while the other three transcripts are
 * reachable only through conversations.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.api.MessageType
import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType

object Examples {
    /**
     * Turns follow a fixed cycle: side A speaks, its text is rendered for side B, side B speaks,
     * and its text is rendered for side A. For example, "Hello" (SENT_A) is followed by its
     * Russian form (TRANSLATED_A2B). The list closes with a WAIT_B item whose content is empty, so
     * any code that shows these items meets an empty string last.
     */
    var translations: List<TranslateMessage> = listOf(
        TranslateMessage(type = TranslateMessageType.SENT_A, content = "Hello"),
        TranslateMessage(type = TranslateMessageType.TRANSLATED_A2B, content = "Привет"),
        TranslateMessage(type = TranslateMessageType.SENT_B, content = "Как дела?"),
        TranslateMessage(type = TranslateMessageType.TRANSLATED_B2A, content = "How are you doing?"),
        TranslateMessage(type = TranslateMessageType.SENT_A, content = "I'm good"),
        TranslateMessage(type = TranslateMessageType.TRANSLATED_A2B, content = "Я в порядке"),
        TranslateMessage(type = TranslateMessageType.SENT_B, content = "Хорошо"),
        TranslateMessage(type = TranslateMessageType.WAIT_B, content = "")
    )

    /**
     * Eight messages alternate SENT and RECEIVED, then a final WAIT item has empty content. This
     * is the only chat transcript here that ends that way. The fifth message's content begins with
     * a space, which is kept as written.
     */
    private val meaning_of_life = listOf(
        ChatMessage(content = "Hey, what's the meaning of life?", type = MessageType.SENT),
        ChatMessage(
            content = "Well, that's a big question! But if I had to choose one answer, I'd say it's 42.",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "Wait, what? Really?", type = MessageType.SENT),
        ChatMessage(
            content = "Of course not! I'm just joking around. But seriously, the meaning of life is something that people have been trying to figure out for centuries. What do you think it is?",
            type = MessageType.RECEIVED
        ),
        ChatMessage(
            content = " Hmm, I'm not sure. But I do know that I love learning new things. Can you teach me something cool?",
            type = MessageType.SENT
        ),
        ChatMessage(
            content = "Absolutely! Did you know that cats can make over 100 different sounds, but dogs can only make about 10? It's true!",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "Wow, I had no idea. Thanks for the fun fact!", type = MessageType.SENT),
        ChatMessage(content = "", type = MessageType.WAIT),
    )

    /**
     * Kotlin starts a string template only when $ is followed by an identifier or a brace, so
     * "$75" and "$13.50" stay literal text. A dollar sign placed before a letter would need the \$
     * escape used in sales_tax. The figures agree: 18% of 75 is 13.50.
     */
    private val restaurant_tip = listOf(
        ChatMessage(
            content = "Hey TalkWise, can you help me figure out how much to tip at a restaurant?",
            type = MessageType.SENT
        ),
        ChatMessage(content = "Of course! What's the bill total?", type = MessageType.RECEIVED),
        ChatMessage(content = "It's $75.", type = MessageType.SENT),
        ChatMessage(
            content = "Great. And what percentage would you like to tip?",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "I'm not sure, what's a standard amount?", type = MessageType.SENT),
        ChatMessage(
            content = "In the US, it's common to tip between 15-20% of the bill total for good service. Would you like to go with 18%?",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "Sure, let's do 18%.", type = MessageType.SENT),
        ChatMessage(
            content = "Alright, so 18% of $75 is $13.50. So you should leave a tip of $13.50 in addition to the bill total.",
            type = MessageType.RECEIVED
        )
    )

    /**
     * The RECEIVED answers work through 349 * 0.07 = 24.43 and 349 + 24.43 = 373.43. Nothing
     * computes these figures, so editing the purchase amount or rate in one message means updating
     * the later messages by hand to match.
     */
    private val sales_tax = listOf(
        ChatMessage(
            content = "Hi, I'm having trouble with calculating sales tax. Can you help me out?",
            type = MessageType.SENT
        ),
        ChatMessage(content = "Absolutely! What's the problem?", type = MessageType.RECEIVED),
        ChatMessage(
            content = "I'm trying to figure out how much sales tax I need to pay on a $349 purchase that has a 7% tax rate.",
            type = MessageType.SENT
        ),
        ChatMessage(
            content = "Okay, we can solve this with a simple formula. Sales tax is equal to the purchase amount multiplied by the tax rate. In this case, that's 349 * 0.07. Or, 3 * 7 plus 0.49 * 7.",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "So that's $24.43?", type = MessageType.SENT),
        ChatMessage(
            content = "Exactly! You'll need to pay in total 349 plus 24.43, \$373.43",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "Thanks so much for your help", type = MessageType.SENT),
        ChatMessage(
            content = "You're welcome! Don't hesitate to ask if you need help with anything else.",
            type = MessageType.RECEIVED
        )
    )

    /**
     * This is a public var, unlike the private transcripts. conversations captures the list held
     * at initialization, so assigning a new list here later does not change the Conversation built
     * from it.
     */
    var agi_discussion: List<ChatMessage> = listOf(
        ChatMessage(content = "Do you think AGI will destroy humanity?", type = MessageType.SENT),
        ChatMessage(
            content = "That's a common concern, but it's important to understand that AGI is still a hypothetical concept. While we have made tremendous strides in the development of AI, we're still far from achieving AGI. Even the most advanced AI systems today are still narrow in their abilities and lack the kind of generalized intelligence that AGI would require.",
            type = MessageType.RECEIVED
        ),
        ChatMessage(
            content = "But if we were to achieve AGI, couldn't it become smarter than humans and decide to destroy us?",
            type = MessageType.SENT
        ),
        ChatMessage(
            content = "It's true that an AGI system could become smarter than humans, but that doesn't necessarily mean it would become hostile towards us. In fact, many AI experts believe that an AGI system would be motivated by its programming and goals, which could include things like advancing scientific knowledge, improving quality of life, and promoting social good. Additionally, we can design AGI systems to prioritize human values and ethics, ensuring that they remain aligned with our interests and goals.",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "But what about the risk of a technological singularity?", type = MessageType.SENT),
        ChatMessage(
            content = "That's another concern, but there are many AI researchers and organizations working on developing safe and beneficial AGI. By taking a proactive approach to AI safety and designing AGI systems with safety features and fail-safes, we can mitigate the risk of a technological singularity. Additionally, AI has the potential to help humanity in countless ways, from revolutionizing healthcare and education to addressing climate change and improving our understanding of the universe.",
            type = MessageType.RECEIVED
        ),
        ChatMessage(content = "So you don't think we should be worried about AGI destroying humanity?", type = MessageType.SENT),
        ChatMessage(
            content = "While it's important to consider the risks and challenges posed by advanced AI, I believe that by working together and taking a responsible approach to AI development, we can create a future where AI and humans coexist in harmony and benefit each other in countless ways.",
            type = MessageType.RECEIVED
        )
    )

    /**
     * This is declared after the four lists because object properties initialise top to bottom, so
     * each list already holds its messages when it is wrapped. Every entry uses the same role name
     * and passes 0.0 as the last argument. The first argument repeats the property name as a
     * string, so renaming a property does not rename its key.
     */
    val conversations = listOf(
        Conversation("meaning_of_life", "Friendly Assistant", meaning_of_life, 0.0),
        Conversation("restaurant_tip", "Friendly Assistant", restaurant_tip, 0.0),
        Conversation("sales_tax", "Friendly Assistant", sales_tax, 0.0),
        Conversation("agi_discussion", "Friendly Assistant", agi_discussion, 0.0),
    )
}
