/*
 * Builds a promo product URL and reduces the fetched product list to its first product.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

import org.json.JSONObject;

public class OANJsonParser extends JsonParser<SimpleProduct>
{

	public String buildUrl(final String promoProductJsonUrlFormat, boolean bustPageCache)
	{
		// The format needs one %s slot; for example 'p?id=7%s' gives 'p?id=7&cache=bust' when
		// bustPageCache is true and 'p?id=7' when it is false.
		String url = String.format(promoProductJsonUrlFormat, bustPageCache ? "&cache=bust" : "");

		return url;
	}

	@Override
	protected SimpleProduct parseJSON(JSONObject jsonObject)
	{
		Products products = Products.parseJSON(jsonObject);

		if (products != null)
		{
			ArrayList<SimpleProduct> modProds = products.getSimpleProducts();
			// only the first product is used
			if (modProds != null && modProds.size() > 0)
			{
				return modProds.get(0);
			}
		}
		// Null when the products or their list are missing or empty.
		return null;
	}

}
