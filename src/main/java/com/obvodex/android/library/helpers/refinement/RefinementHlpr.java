/*
 * Edits refinement strings, which are ids joined by '+' with the store id as the first segment,
 * and converts between breadcrumb and nav models. Id checks wrap both the string and the id in '+'
 * so that only whole ids match. The breadcrumb-based removeRefinement walks the trail from last to
 * first to choose the refinement to fall back to.
 */
package com.obvodex.android.library.helpers.refinement;

import com.obvodex.android.library.models.refinements.Breadcrumb;
import com.obvodex.android.library.models.refinements.NavGroup;
import com.obvodex.android.library.models.refinements.NavItem;
import com.obvodex.android.library.models.refinements.RestInfo;

import java.util.ArrayList;

public class RefinementHlpr {

	public String getStoreFromRefinement(String refinement) {
		String store = refinement;
		// split takes a regex, so '+' is bracketed to match it literally; "123+45" yields "123",
		// and a string with no '+' comes back whole.
		String[] refinementArr = refinement.split("[+]");
		if(refinementArr.length > 0) { 
			store = refinementArr[0];
		}
		return store;
	}
	
	public String addRefinement(String currentRefinement, String addRefinement) {
		// Matches whole ids only, so adding "4" to "123+45" appends it even though "45"
		// contains it.
		if(!hasRefinementId(currentRefinement, addRefinement)) {
			currentRefinement += "+" + addRefinement;
		}
		return currentRefinement;
	}
	
	private boolean hasRefinementId(String refinement, String id) {
		return ("+" + refinement + "+").contains("+" + id + "+");
	}
	
	/**
	 * Removes every whole "+id" that follows another id, e.g. "20" from "10+20+30" gives "10+30".
	 */
	private String removeFollowingId(String refinement, String id) {
		// The added trailing '+' lets the last id match too, and the substring then drops it; a
		// leading id has no '+' before it and stays.
		String tempRef = (refinement + "+").replace("+" + id + "+", "+");
		return tempRef.substring(0, tempRef.length() - 1);
	}
	
	public String removeRefinement(String currentRefinement, String removeRefinementId, String currentStoreId) {
		
		// Tries a whole "+id" first, then a leading "id+", then a bare id. For "10+20+30",
		// removing "20" gives "10+30".
		if((currentRefinement + "+").contains("+" + removeRefinementId + "+")) {
			currentRefinement = removeFollowingId(currentRefinement, removeRefinementId);
		} else if(currentRefinement.contains(removeRefinementId)) {
			if(currentRefinement.startsWith(removeRefinementId + "+")) {
				// Drops the id together with its '+': removing "10" from "10+20" gives "20".
				currentRefinement = currentRefinement.substring(removeRefinementId.length() + 1);
			} else if(currentRefinement.contains("+")) { 
				// Reached when the id only occurs inside a longer id, so no whole id is removed
				// and the refinement is kept.
			} else {
				// With no '+' the string is a single id; replace deletes each occurrence, so
				// removing "20" from "20" leaves an empty string.
				currentRefinement = currentRefinement.replace(removeRefinementId, "");
			}
		} else if(currentRefinement.contains(removeRefinementId)) { 
			currentRefinement = currentRefinement.replace(removeRefinementId, currentStoreId);
		}	
		
		return currentRefinement;
	}
	
	public String removeRefinement(ArrayList<Breadcrumb> breadcrumbs, String currentRefinement, String removeRefinementId, String allRefinementValue) {
		if(breadcrumbs != null) {
			
			boolean foundBreadcrumb = false;
			// Walks from the last breadcrumb back, skipping null crumbs and crumbs without
			// RestInfo; breadcrumb ids must be non-null for equalsIgnoreCase, and a null list
			// leaves the refinement unchanged.
			for(int i = breadcrumbs.size() - 1; i >= 0; i--) {
				Breadcrumb tempBreadcrumb = breadcrumbs.get(i);
				RestInfo tempRestInfo = tempBreadcrumb != null ? tempBreadcrumb.getRestInfo() : null;
				
				if(tempBreadcrumb != null && tempRestInfo != null) {
					
					if(foundBreadcrumb) {
						currentRefinement = tempRestInfo.getRefinement();
						// Resetting the flag stops the fallback after the loop from overwriting
						// the refinement just taken.
						foundBreadcrumb = false;
						break;
					} else {
						String tempId = tempBreadcrumb.getId();
						String tempRefinement = tempRestInfo.getRefinement();
						
						if(tempId.equalsIgnoreCase(removeRefinementId)){
							// On a match, the next earlier valid crumb supplies the result: for
							// crumbs with refinements "10" and "10+20", removing the later crumb's
							// id "20" returns "10".
							foundBreadcrumb = true;
						} else if((tempRefinement + "+").contains("+" + removeRefinementId + "+")){
							// A crumb whose own refinement holds the id after another id settles
							// the result at once, so "10+20" becomes "10".
							currentRefinement = removeFollowingId(tempRefinement, removeRefinementId);
							break;
						}
					}
					
				}
			}
			
			if(foundBreadcrumb) {
				// No valid crumb came before the matched one, so the caller's all-refinement value
				// is used.
				currentRefinement = allRefinementValue;
			}
		}
			
		return currentRefinement;
	}
	
	/**
	 * Type label given to groups built by breadcrumbToNavGroup; it is public and mutable, so
	 * changing it affects later calls on this instance.
	 */
	public String REFINEMENT_HELPER_BREADCRUMB_TO_NAVGROUP_TYPE = "Undefined";
	
	public NavGroup breadcrumbToNavGroup(Breadcrumb tempBreadcrumb) {
		NavGroup tempNavGroup = null;
		if(tempBreadcrumb != null) {
			// The group is built from the crumb's parent id and name, with zero count, no items
			// and position 0; a null crumb yields null.
			tempNavGroup = new NavGroup();
			tempNavGroup.setCount(0);
			tempNavGroup.setId(tempBreadcrumb.getParentId());
			tempNavGroup.setItems(null);
			tempNavGroup.setName(tempBreadcrumb.getParentName());
			tempNavGroup.setPosition(0);
			tempNavGroup.setType(REFINEMENT_HELPER_BREADCRUMB_TO_NAVGROUP_TYPE);
		}
		return tempNavGroup;
	}
	
	public NavItem breadcrumbToNavItem(Breadcrumb tempBreadcrumb) {
		NavItem tempNavItem = null;
		if(tempBreadcrumb != null) {
			tempNavItem = new NavItem();
			// Count is 1 and the title is the marker "FromBreadcrumb"; the remaining fields are
			// copied across, and a null crumb yields null.
			tempNavItem.setCount(1);
			tempNavItem.setDimensionId(tempBreadcrumb.getDimesionId());
			tempNavItem.setId(tempBreadcrumb.getId());
			tempNavItem.setName(tempBreadcrumb.getName());
			tempNavItem.setParentId(tempBreadcrumb.getParentId());
			tempNavItem.setPostion(tempBreadcrumb.getPostion());
			tempNavItem.setRestInfo(tempBreadcrumb.getRestInfo());
			tempNavItem.setTitle("FromBreadcrumb");
			tempNavItem.setType(tempBreadcrumb.getType());
		}
		return tempNavItem;
	}
	
	public Breadcrumb navItemToBreadcrumb(NavItem tempNavItem) {
		Breadcrumb tempBreadcrumb = null;
		if(tempNavItem != null) {
			tempBreadcrumb = new Breadcrumb();
			tempBreadcrumb.setDimesionId(tempNavItem.getDimensionId());
			tempBreadcrumb.setId(tempNavItem.getId());
			tempBreadcrumb.setName(tempNavItem.getDimensionId());
			tempBreadcrumb.setParentId(tempNavItem.getParentId());
			// Parent name is set to the marker "AddFromNavItem"; a null item yields null.
			tempBreadcrumb.setParentName("AddFromNavItem");
			tempBreadcrumb.setPosition(tempNavItem.getPosition());
			tempBreadcrumb.setRestInfo(tempNavItem.getRestInfo());
			tempBreadcrumb.setType(tempNavItem.getType());
		}
		return tempBreadcrumb;
	}
	
}
