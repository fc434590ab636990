/*
 * Returns a ViewModel of type VM scoped to the current ViewModelStoreOwner. It calls the given
 * lambda only when that store holds no instance yet. The lambda is wrapped in a one-initializer
 * factory, the owner is read from LocalViewModelStoreOwner, and the owner's default creation
 * extras are forwarded to the viewModel call.
 */
package com.nordalix.PanelApps.utils

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

@Suppress("UNCHECKED_CAST")
@Composable // TODO create custom annotation to also handleing the factory creation
inline fun <reified VM : ViewModel> rememberViewModel(crossinline viewModel: () -> VM): VM {
    val factory = viewModelFactory {
        initializer {
            viewModel() as ViewModel
        }
    }
    val owner = LocalViewModelStoreOwner.current
    // Throws IllegalStateException when composition provides no store owner, instead of creating
    // an unscoped instance.
    checkNotNull(owner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }

    // Owners that supply default creation extras pass them through, and all others fall back to
    // CreationExtras.Empty.
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }

    return viewModel<VM>(
        viewModelStoreOwner = owner,
        extras = extras,
        factory = factory,
    )
}
