package com.valrato.model;

public class OrderInfo {
    private String itemId; // 商品ID
    private String itemName; // 商品名称
    private String itemCount; // 商品数量
    private String totalAmount; // 总价
    private String currency; // 货币单位
    private String createTime; // 创建时间
    private String unitPrice; // 单价
    private String shippingFee; // 运费
    private String tax; // 税收
    private String discount; // 折扣
    private String status; // 订单状态
    private String remark;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setDescription(String description) {
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTax() {
        return tax;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getCurrency() {
        return currency;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStatus() {
        return status;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPaymentMethod(String paymentMethod) {
    }
}
