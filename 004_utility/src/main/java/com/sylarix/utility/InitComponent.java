package com.sylarix.utility;

/**
 * 功能:需要web容器自动初始化的组件 <br>
 * 虽然web容器自动对指定对象(listener,servlet等等)进行了初始化,
 * 但是还有其他的组件没有实现如此的功能，所以这里统一管理使用。
 */
public interface InitComponent {

    /**
     * 用指定的配置文件初始化组件
     *
     * @param xmlFile
     */
    public void init(String xmlFile);
}
