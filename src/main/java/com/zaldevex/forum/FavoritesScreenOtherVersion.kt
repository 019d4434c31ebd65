/*
 * Shows page 1 of the user's favourite threads. A one-time effect fetches it through the view
 * model and stores the rows, the total and a loading flag in remembered state. The bar's refresh
 * action repeats the fetch, and each row opens that thread's detail route.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FavoritesScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
  var list by remember { mutableStateOf(listOf<ThreadItem>()) }
  var total by remember { mutableStateOf(0) }
  // Starts true and becomes false once the first load answers; an Err ends it too, so the shell
  // shows its empty state rather than loading forever.
  var loading by remember { mutableStateOf(true) }
  val colors = MaterialTheme.colorScheme
  // Load the favourites once when the screen is first shown
  LaunchedEffect(Unit) {
    vm.launch({ m ->
      loading = true
      when (val p = m.favorites(1)) {
        is Ok -> p.value.also { data ->
          list = data.rows
          total = data.total
          loading = false
        }
        is Err -> {
          // Ends loading, then rethrows the failure out of the launched block; the second lambda
          // given to vm.launch ignores its argument.
          loading = false
          throw p.error
        }
      }
    }, { _ -> })
  }
  Column(
    Modifier.fillMaxSize().background(colors.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Refresh fetches page 1 again and replaces the rows and total, but never touches loading.
    V6DetailBar("我的收藏", back, "刷新", { vm.launch({ m ->
      when (val p = m.favorites(1)) {
        is Ok -> p.value.also { data ->
          list = data.rows
          total = data.total
        }
        is Err -> {
          throw p.error
        }
      }
    }, { _ -> }) })
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 30.dp)) {
      item {
        // Each thread is mapped to a composable lambda that draws its text row, and a click
        // navigates to Route.Detail with the thread's id.
        V6ThreadListCardShell(total = total, loading = loading, rows = list.map { thread -> { V6ThreadTextRow(
          thread = thread,
          onClick = { nav(Route.Detail(thread.id)) },
          colorScheme = colors,
        ) } })
      }
    }
  }
}
