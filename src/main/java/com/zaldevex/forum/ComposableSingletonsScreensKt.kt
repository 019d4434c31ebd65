/*
 * Each entry is an immutable field of a singleton that screens read and pass as content slots.
 * LazyItemScope receivers fill lazy list items, RowScope receivers fill row content, and the
 * two-argument ones take no receiver. Most fields wrap a separate INSTANCE object through
 * composableLambdaInstance under a fixed integer key and cast it to the matching function type.
 * The later fields are direct composable lambdas. Every field is set once when the object
 * initializes and never reassigned, so the order of access does not matter.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas created once and shared by the screens instead of being rebuilt on each composition.
object `ComposableSingletons$ScreensKt` {
  /**
   * composableLambdaInstance pairs the INSTANCE body with a key that identifies it to the Compose
   * runtime, and a field's key should stay unchanged so its group is matched across compositions.
   * The cast fixes the shape: a LazyItemScope receiver, then the Composer and Int that every
   * composable body is invoked with.
   */
  internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-48766020, false, `ComposableSingletons$ScreensKt$1`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1854013239, false, `ComposableSingletons$ScreensKt$12`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(678279463, false, `ComposableSingletons$ScreensKt$19`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1258071936, false, `ComposableSingletons$ScreensKt$20`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * This uses the same wrapping as above, but the cast gives a two-parameter function with no
   * receiver, so it can only fill slots whose content is a bare composable.
   */
  internal val lambda_5: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1868806754, false, `ComposableSingletons$ScreensKt$21`.INSTANCE)
      as Function2<Composer, Int, Unit>

  internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(236780600, false, `ComposableSingletons$ScreensKt$22`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1240691318, false, `ComposableSingletons$ScreensKt$23`.INSTANCE)
      as Function2<Composer, Int, Unit>

  /**
   * The RowScope receiver limits this body to row content slots, where RowScope modifiers such as
   * weight are available.
   */
  internal val lambda_8: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1340478834, false, `ComposableSingletons$ScreensKt$24`.INSTANCE)
      as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_9: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1080668235, false, `ComposableSingletons$ScreensKt$25`.INSTANCE)
      as Function2<Composer, Int, Unit>

  internal val lambda_10: Function2<Composer, Int, Unit> =
    composableLambdaInstance(305298394, false, `ComposableSingletons$ScreensKt$2`.INSTANCE)
      as Function2<Composer, Int, Unit>

  internal val lambda_11: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-2098725737, false, `ComposableSingletons$ScreensKt$3`.INSTANCE)
      as Function2<Composer, Int, Unit>

  internal val lambda_12: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-879407808, false, `ComposableSingletons$ScreensKt$4`.INSTANCE)
      as Function3<RowScope, Composer, Int, Unit>

  /**
   * Unlike the wrapped fields, these are ordinary composable lambdas with visible bodies. Each
   * renders one fixed V6SecTitle header or EmptyBox message as a lazy list item.
   */
  internal val lambda_13: @Composable LazyItemScope.() -> Unit = {
    V6SecTitle("热门搜索", "TRENDING")
  }

  internal val lambda_14: @Composable LazyItemScope.() -> Unit = {
    V6SecTitle("24 小时热帖榜", "HOT")
  }

  internal val lambda_15: @Composable LazyItemScope.() -> Unit = {
    EmptyBox("输入关键词，找攻略、找队友、找答案")
  }

  internal val lambda_16: @Composable LazyItemScope.() -> Unit = {
    EmptyBox("没有找到相关帖子")
  }

  /**
   * This calls V6SecTitle with the same two arguments as lambda_14, so both render an
   * identical header wherever they are placed.
   */
  internal val lambda_17: @Composable LazyItemScope.() -> Unit = {
    V6SecTitle("24 小时热帖榜", "HOT")
  }

  /**
   * The wrapped fields resume here, and each key is distinct from every other key in this object,
   * so the runtime can tell these bodies apart.
   */
  internal val lambda_18: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-796032564, false, `ComposableSingletons$ScreensKt$10`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_19: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1338165943, false, `ComposableSingletons$ScreensKt$11`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_20: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1995223054, false, `ComposableSingletons$ScreensKt$13`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_21: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(599180416, false, `ComposableSingletons$ScreensKt$14`.INSTANCE)
      as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_22: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(2038771252, false, `ComposableSingletons$ScreensKt$15`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_23: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1257719184, false, `ComposableSingletons$ScreensKt$16`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_24: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(507203153, false, `ComposableSingletons$ScreensKt$17`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_25: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(917813519, false, `ComposableSingletons$ScreensKt$18`.INSTANCE)
      as Function3<LazyItemScope, Composer, Int, Unit>
}
