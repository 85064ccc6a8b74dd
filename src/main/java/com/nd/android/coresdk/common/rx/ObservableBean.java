/*
 * Holds one value and publishes each accepted assignment through a PublishSubject, so subscribers
 * from asObservable see only values set after they subscribe, never the value already held. An
 * optional checker gets the old and new value and decides whether set stores and emits.
 */
package com.nd.android.coresdk.common.rx;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 可监视POJO类
 */
public class ObservableBean<T> {
    private T value;
    private PublishSubject<T> changes = PublishSubject.create();
    private IObservableBeanChecker<T> checker;

    private ObservableBean() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private ObservableBean(IObservableBeanChecker<T> checker) {
        super();
        this.checker = checker;
    }

    public T get() {
        return this.value;
    }

    /**
     * 确定属性值有效，改变该属性并通知观察者
     *
     * @param value 属性值
     */
    public synchronized void set(T value) {
        // With no checker every value is stored and emitted, including null or an unchanged value.
        // The checker sees the value still held before it is replaced.
        if (this.checker == null || this.checker.isContinuable(this.value, value)) {
            this.value = value;
            this.changes.onNext(value);
        }
    }

    /**
     * 创建一个可监视POJO类
     *
     * @param <T> 属性类型
     */
    public static <T> ObservableBean<T> create() {
        return new ObservableBean<T>();
    }

    /**
     * 创建一个有判tester的可监视POJO类 如果tester判断传入的值有效，该值才会被最终设置
     *
     * @param checker 判定
     * @param <T>     属性类型
     */
    public static <T> ObservableBean<T> create(IObservableBeanChecker<T> checker) {
        return new ObservableBean<T>(checker);
    }

    /**
     * 将该实例转变为Observable对象
     */
    public Observable<T> asObservable() {
        return this.changes.asObservable();
    }
}
