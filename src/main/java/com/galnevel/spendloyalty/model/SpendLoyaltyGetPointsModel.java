package com.galnevel.spendloyalty.model;

import com.galnevel.datamodel.entities.ITypeData;

/**
 * A line of the fan's points history (/points/get_points.json): points earned (positive) or
 * redeemed (negative), with the reward and location when given.
 */
public class SpendLoyaltyGetPointsModel implements ITypeData {

	/** The location where the points were earned or redeemed. */
	public class Location {
		private String id;
		private String name;
		private String branch;

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBranch() {
			return branch;
		}

		public void setBranch(String branch) {
			this.branch = branch;
		}
	}

	private String id;
	private String order_id;
	private String point_id;
	private String reward_id;
	private String points;
	private String created;
	private String redeem_id;
	private String barCode;
	private SpendLoyaltyGetRedeemsModel rewadsModel;
	private Location locationModel;

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}

	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}

	/** Integer text; negative for a redemption. */
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getRedeem_id() {
		return redeem_id;
	}

	public void setRedeem_id(String redeem_id) {
		this.redeem_id = redeem_id;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public SpendLoyaltyGetRedeemsModel getRewadsModel() {
		return rewadsModel;
	}

	public void setRewadsModel(SpendLoyaltyGetRedeemsModel rewadsModel) {
		this.rewadsModel = rewadsModel;
	}

	/** A single row kind in the points list. */
	@Override
	public int getType() {
		return 0;
	}

	public Location createNewLocation() {
		return new Location();
	}

	/** Null when the line names no location. */
	public Location getLocationModel() {
		return locationModel;
	}

	public void setLocationModel(Location locationModel) {
		this.locationModel = locationModel;
	}
}
