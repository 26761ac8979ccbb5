/*
 * Base fragment for message lists that adds an options menu for switching SIM slot pages,
 * filtering by a text query and clearing. The menu provider is tied to the view lifecycle, so it
 * is removed along with the view. Every menu action works on the subclass's view model: page
 * selects slot 0 or 1, refresh reloads, filterQuery receives submitted filters and the repository
 * deletes messages. filterView is assigned only while the menu is being created, so the item
 * handlers depend on onCreateMenu having run first.
 */
package com.sec.imslogger.ui.viewers.message

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.databinding.ViewDataBinding
import com.sec.imslogger.R
import com.sec.imslogger.constant.Device
import com.sec.imslogger.interfaces.model.Message
import com.sec.imslogger.model.MessageRepository
import com.sec.imslogger.ui.viewers.base.DataBindingFragment

abstract class MessageFragment<T: ViewDataBinding> : DataBindingFragment<Message, T>() {
    abstract val viewModel: MessageViewModel
    private lateinit var filterView: SearchView
    private val dataBindingAdapter = object : MessageAdapter<T>() {}

    override fun createAdapter() = dataBindingAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.message_view_menu, menu)

                menu.findItem(R.id.slot_id)?.run {
                    // The slot toggle is shown only when there is more than one slot; its icon
                    // shows the first slot for page 0 and the second slot for any other page.
                    if (Device.slotCount > 1) {
                        icon = ResourcesCompat.getDrawable(resources, if (viewModel.page == 0)
                            R.drawable.ic_slot_1 else R.drawable.ic_slot_2, null)
                    } else isVisible = false
                }

                menu.findItem(R.id.filter)?.run {
                    setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                        override fun onMenuItemActionExpand(item: MenuItem): Boolean = true
                        // Collapsing the filter box calls refresh, the same step the clear and
                        // slot actions take after they close the filter.
                        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                            viewModel.refresh()
                            return true
                        }
                    })
                    filterView = actionView as SearchView
                }

                filterView.run {
                    queryHint = context.getString(R.string.filter_hint)
                    setOnQueryTextListener(queryTextListener)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                with(viewModel) {
                    when (menuItem.itemId) {
                        R.id.clear -> {
                            when {
                                // An open filter is closed first; otherwise the messages are deleted
                                !filterView.isIconified -> {
                                    // A query left in the field would keep it open.
                                    filterView.setQuery("", false)
                                    filterView.isIconified = true

                                    refresh()
                                }

                                else -> (repository as MessageRepository).deleteAll(messageType, page)
                            }

                            // Returning true marks the item as handled; any other id returns false
                            // so other menu providers can handle it.
                            return true
                        }

                        R.id.slot_id -> {
                            // The filter box is closed before the page changes. The page then
                            // flips between 0 and 1; for example, page 1 becomes 0 and the
                            // first-slot icon is shown.
                            filterView.isIconified = true

                            if (page == 0) {
                                page = 1
                                refresh()
                            } else {
                                page = 0
                                refresh()
                            }

                            menuItem.icon = ResourcesCompat.getDrawable(resources, if (page == 0)
                                R.drawable.ic_slot_1 else R.drawable.ic_slot_2, null)

                            return true
                        }

                        else -> return false
                    }
                }
            }
        }, viewLifecycleOwner)
    }

    private val queryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            val model = viewModel
            // The query is wrapped in percent signs and paired with the current page; for example,
            // page 1 and "INVITE" give Pair(1, "%INVITE%"). Returning false keeps the SearchView's
            // default submit handling.
            model.filterQuery.value = Pair(model.page, "%$query%")
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean = false
    }
}
