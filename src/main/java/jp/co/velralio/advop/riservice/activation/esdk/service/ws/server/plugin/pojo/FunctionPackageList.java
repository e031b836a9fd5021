package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects product ids in the order they are added. Duplicates and null are accepted, and
 * getProductId returns the live list rather than a copy.
 */
public class FunctionPackageList {
	private List productId = new ArrayList();
	
	public void addProductId(String productId){
		this.productId.add(productId);
	}
	
	public List getProductId(){
		return productId;
	}
}
