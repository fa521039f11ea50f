/*
 * Contract for fragments that can be handed a list of string nodes to refresh with.
 */
package com.alveren.health.kitchen.fragment;

import java.util.List;

public interface RefreshableFragment {

	public void refreshData(List<String> nodes);
}
