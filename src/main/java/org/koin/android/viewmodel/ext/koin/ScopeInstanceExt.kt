package org.koin.android.viewmodel.ext.koin

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.android.viewmodel.ViewModelParameters
import org.koin.android.viewmodel.ext.android.getKoin
import org.koin.android.viewmodel.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Lazy ViewModel instance
 * - provide a Fragment/Activity lifecycle owner, to save & restore from
 * - provide a Koin scope to resolve instance
 * - provide a Koin Qualifier if required
 * - provide some DefinitionParameters for your instance creation
 *
 */
inline fun <reified T : ViewModel> Scope?.viewModel(
    lifecycleOwner: LifecycleOwner,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> DefinitionParameters)? = null
) = lazy { getViewModel<T>(lifecycleOwner, qualifier, parameters) }

/**
 * Instance of ViewModel
 * - provide a Fragment/Activity lifecycle Owner, to save & restore from
 * - provide a Koin scope to resolve instance, falling back to the default scope
 * - provide a Koin Qualifier if required
 * - provide some DefinitionParameters for your instance creation
 *
 */
inline fun <reified T : ViewModel> Scope?.getViewModel(
    owner: LifecycleOwner,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> DefinitionParameters)? = null
): T {
    // The Koin instance always comes from the owner, not from the receiver scope, so a null
    // receiver still resolves.
    val koin = owner.getKoin()
    // A null receiver scope falls back to koin.defaultScope, so callers may omit the scope;
    // qualifier and parameters pass through unchanged.
    return koin.getViewModel(
        ViewModelParameters(T::class, owner, this ?: koin.defaultScope, qualifier, parameters = parameters)
    )
}
