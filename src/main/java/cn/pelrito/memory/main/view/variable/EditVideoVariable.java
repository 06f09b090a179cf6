/*
 * An empty class with no fields or methods; it holds no bindable state.
 */
package cn.pelrito.memory.main.view.variable;

public class EditVideoVariable {
}
