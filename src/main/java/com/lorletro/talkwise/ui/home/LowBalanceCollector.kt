/*
 * Maps each upstream profile to a low-balance flag and emits that flag to the downstream
 * collector.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [LowBalanceFlow.collect] to wrap the downstream
 * collector.
 */
class LowBalanceCollector<T >(private val downstream: FlowCollector<Boolean>,
  private val model: VoiceChatViewModel): FlowCollector<T> {
   /**
    * A null profile emits false. Otherwise the flag is true when purchased minus used is below
    * 500: for example, 1000 − 600 = 400 gives true.
    */
   override suspend fun emit(value: T) {

    // value = CustomerProfile
    val customerProfile = value as CustomerProfile?
    downstream.emit((customerProfile != null) &&
      (customerProfile.tokensPurchased - customerProfile.tokensUsed < 500))
  }
}
