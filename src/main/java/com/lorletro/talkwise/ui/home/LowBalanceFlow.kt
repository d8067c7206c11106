package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Small domain `Flow<Boolean>` that decides whether the current
 * customer's token balance is low enough to warrant a UI warning.
 *
 * [collect] emits `true` when `purchased - used < 500`. A decorator
 * pattern: the value that is emitted is the result of mapping the value
 * that is emitted by the decorated object.
 *
 * In this case, the Decorator holds a reference to the instance of the
 * object that will be decorated.
 */

class LowBalanceFlow(private val source: Flow<CustomerProfile?>,
  private val model: VoiceChatViewModel): Flow<Boolean> {
  /**
   * Each collect call collects the source again and emits one Boolean per profile. It suspends
   * until the source completes.
   */
  override suspend fun collect(downstream: FlowCollector<Boolean>) {
    // Collect from the source, mapping each emitted profile through
    // the wrapping collector before it reaches the downstream collector.
    val c = LowBalanceCollector<CustomerProfile?>(downstream, model)
    // A balance of exactly 500 emits false, because the check is strictly less than 500.
    source.collect(c)
  }
}
