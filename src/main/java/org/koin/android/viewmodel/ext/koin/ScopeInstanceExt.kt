package org.koin.android.viewmodel.ext.koin

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.context.GlobalContext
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
    // The Koin instance is the started one, not the receiver scope's, so a null receiver still
    // resolves.
    val koin = GlobalContext.get().koin
    // A null receiver scope falls back to koin.rootScope, so callers may omit the scope;
    // qualifier and parameters pass through unchanged.
    return (this ?: koin.rootScope).getViewModel(
        ViewModelParameters(T::class, owner, qualifier, parameters = parameters)
    )
}
