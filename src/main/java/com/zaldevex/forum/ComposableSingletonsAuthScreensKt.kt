/*
 * Holds seven composable lambdas as process-wide singletons, so screens reuse one instance per
 * slot instead of building a new lambda on each composition. Each value is created once when the
 * object initializes and is only read after that.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Each entry wraps a shared composable lambda under a fixed group key.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
object `ComposableSingletons$AuthScreensKt` {
  /**
   * Row-scoped slot: the Function3 takes the RowScope receiver, the Composer and the Int change
   * flags, and false marks the lambda as untracked.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
      -1953386589,
      false,
      `ComposableSingletons$AuthScreensKt$1`.INSTANCE,
    ) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Has the same shape as lambda_1 but its own key, so each entry keeps a separate group identity.
   */
  internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
      -506805723,
      false,
      `ComposableSingletons$AuthScreensKt$2`.INSTANCE,
    ) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Has no receiver scope, so the Function2 takes only the Composer and the change flags and suits
   * plain content slots.
   */
  internal val lambda_3: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
      -476283670,
      false,
      `ComposableSingletons$AuthScreensKt$3`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

  /**
   * Plain slot with the same shape as lambda_3, under a different key.
   */
  internal val lambda_4: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
      247006763,
      false,
      `ComposableSingletons$AuthScreensKt$4`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

  /**
   * Column-scoped slot: the ColumnScope receiver lets the body use column-only modifiers such as
   * weight.
   */
  internal val lambda_5: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(
      1610405664,
      false,
      `ComposableSingletons$AuthScreensKt$5`.INSTANCE,
    ) as Function3<ColumnScope, Composer, Int, Unit>

  /**
   * Plain Composer-and-flags slot, keyed apart from lambda_3 and lambda_4.
   */
  internal val lambda_6: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
      -177177945,
      false,
      `ComposableSingletons$AuthScreensKt$6`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

  /**
   * This is the last plain slot, and its fixed key must stay unique within this object.
   */
  internal val lambda_7: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
      62291077,
      false,
      `ComposableSingletons$AuthScreensKt$7`.INSTANCE,
    ) as Function2<Composer, Int, Unit>
}
