package com.obvodex.android.library.intents;

import android.content.Intent;

/**
 * The Class RefinementMenuSelectionIntentHelper.
 */
public class RefinementMenuSelectionIntentHelper
		extends BaseIntentHelper
{
	// region constants
	/** The Constant MENU_TYPE_MAIN. */
	public static final String MENU_TYPE_MAIN = "MainMenu";

	/** The Constant MENU_TYPE_SUB_MENU. */
	public static final String MENU_TYPE_SUB_MENU = "SubMenu";

	/** The Constant REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE. */
	private final String REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE = "PRODVIEW::IC::REFINETYPE";

	/** The Constant REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_TYPE. */
	private final String REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_TYPE = "PRODVIEW::IC::REFINEMENUTYPE";

	/** The Constant REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_ITEM. */
	private final String REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_ITEM = "PRODVIEW::IC::REFINEMENUITEM";

	/** The Constant REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_INDEX. */
	private final String REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_INDEX = "PRODVIEW::IC::REFINEMENUINDEX";

	// endregion


	// region constructors
	/**
	 * Instantiates a new refinement menu selection intent helper.
	 *
	 * @param intent the intent
	 */
	public RefinementMenuSelectionIntentHelper(Intent intent)
	{
	    super(intent);
	}


	// endregion


	// region Constructors
	/**
	 * Instantiates a new refinement menu selection intent helper.
	 *
	 * @param intent the intent
	 * @param refinementType the refinement type
	 * @param isMainMenuSelection the is main menu selection
	 * @param menuItem the menu item
	 * @param refinementIndex the refinement index
	 */
	public RefinementMenuSelectionIntentHelper(Intent intent, String refinementType,
			boolean isMainMenuSelection, String menuItem, int refinementIndex)
	{
		// The flag only selects which menu-type constant is stored. The other values are written
		// the same way in both cases.
		super(intent);
		if (isMainMenuSelection)
		{
			setIntentValues(MENU_TYPE_MAIN, refinementType, menuItem, refinementIndex);
		}
		else
		{
			setIntentValues(MENU_TYPE_SUB_MENU, refinementType, menuItem, refinementIndex);
		}
	}


	// endregion


	// region Properties
	/**
	 * Gets the type of the refinement, i.e. the Sort/Menu items label for display in the
	 * view.
	 *
	 * @return the type of the refinement, i.e. the Sort/Menu items label for display in the
	 *         view.
	 */
	public String getRefinementType()
	{
		// This uses the same extra key as RefinementIntentHelper.getRefinementType(), so both
		// helpers read one shared value when they wrap the same intent.
		return this.getNonNullStringExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE);
	}

	/**
	 * Sets the type of the refinement, i.e. the Sort/Menu items label for display in the
	 * view.
	 *
	 * @param refinementType the new type of the refinement, i.e. the Sort/Menu items label for
	 *        display in the view.
	 */
	public void setRefinementType(String refinementType)
	{
		getIntent().putExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE,
				refinementType);
	}

	/**
	 * Gets the refinement menu type.
	 *
	 * @return the refinement menu type
	 */
	public String getRefinementMenuType()
	{
		return this
				.getNonNullStringExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_TYPE);
	}

	/**
	 * Sets the refinement menu type.
	 *
	 * @param refinementMenuType the new refinement menu type
	 */
	public void setRefinementMenuType(String refinementMenuType)
	{
		getIntent().putExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_TYPE,
				refinementMenuType);
	}

	/**
	 * Gets the refinement menu item.
	 *
	 * @return the refinement menu item
	 */
	public String getRefinementMenuItem()
	{
		return this.getNonNullStringExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_ITEM);
	}

	/**
	 * Sets the refinement menu item.
	 *
	 * @param refinementMenuItem the new refinement menu item
	 */
	public void setRefinementMenuItem(String refinementMenuItem)
	{
		getIntent().putExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_ITEM,
				refinementMenuItem);
	}

	/**
	 * Gets the refinement menu index.
	 *
	 * @return the refinement menu index
	 */
	public int getRefinementMenuIndex()
	{
		// Returns -1 when no index was stored, which is distinct from any valid zero-based index.
		return this.getIntent().getIntExtra(
				REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_INDEX, -1);
	}

	/**
	 * Sets the refinement menu index.
	 *
	 * @param refinementMenuIndex the new refinement menu index
	 */
	public void setRefinementMenuIndex(int refinementMenuIndex)
	{
		getIntent().putExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_MENU_INDEX,
				refinementMenuIndex);
	}


	/**
	 * Sets the intent values.
	 *
	 * @param mainMenuSelection the main menu selection
	 * @param refinementType the refinement type
	 * @param title the title
	 * @param index the index
	 */
	public void setIntentValues(String mainMenuSelection, String refinementType,
			String title, int index)
	{
		// The four setters write separate keys, so their order does not matter. Each call
		// overwrites any earlier value for its key.
		setRefinementType(refinementType);
		setRefinementMenuType(mainMenuSelection);
		setRefinementMenuItem(title);
		setRefinementMenuIndex(index);
	}

	// endregion

}
