/*
 * Plain Serializable holder for one bill entry, with a getter and setter for each field and no
 * logic between them. Values are kept exactly as set, so any parsing, formatting or consistency
 * checks fall to callers. No serialVersionUID is declared, so Java derives one from the class
 * shape, and adding or removing fields makes earlier serialized forms unreadable.
 */
package com.midaza.timchat.bean;

import java.io.Serializable;

public class BillDetailsBean implements Serializable
{
    private String createdate;
    /**
     * leixing and leixingname are set independently; nothing here keeps the number and its text in
     * agreement.
     */
    private int leixing;
    private String leixingname;
    /**
     * money is kept as text, so callers must parse it before doing arithmetic or comparisons.
     */
    private String money;
    private String nicheng;
    private int orderid;
    /**
     * state and zhengfustate are unchecked ints that default to 0 when never set.
     */
    private int state;
    private String touxiang;
    private int zhengfustate;
    
    public String getCreatedate()
    {
        return createdate;
    }
    
    public int getLeixing()
    {
        return leixing;
    }
    
    public String getLeixingname()
    {
        return leixingname;
    }
    
    public String getMoney()
    {
        return money;
    }
    
    public String getNicheng()
    {
        return nicheng;
    }
    
    public int getOrderid()
    {
        return orderid;
    }
    
    public int getState()
    {
        return state;
    }
    
    public String getTouxiang()
    {
        return touxiang;
    }
    
    public int getZhengfustate()
    {
        return zhengfustate;
    }
    
    public void setCreatedate(String createdate)
    {
        this.createdate = createdate;
    }
    
    public void setLeixing(int leixing)
    {
        this.leixing = leixing;
    }
    
    public void setLeixingname(String leixingname)
    {
        this.leixingname = leixingname;
    }
    
    public void setMoney(String money)
    {
        this.money = money;
    }
    
    public void setNicheng(String nicheng)
    {
        this.nicheng = nicheng;
    }
    
    public void setOrderid(int orderid)
    {
        this.orderid = orderid;
    }
    
    public void setState(int state)
    {
        this.state = state;
    }
    
    public void setTouxiang(String touxiang)
    {
        this.touxiang = touxiang;
    }
    
    public void setZhengfustate(int zhengfustate)
    {
        this.zhengfustate = zhengfustate;
    }
}
