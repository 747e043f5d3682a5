package com.pelririx.mindofchrist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Blank space added as an item in the contents list.
@Composable
fun LazyItemScope.ContentsItemSpacer() = Spacer(Modifier.height(28.dp))
