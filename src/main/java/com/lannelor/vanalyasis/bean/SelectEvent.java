/*
 * Carries one int size; Lombok adds the accessors and a one-argument constructor.
 */
package com.lannelor.vanalyasis.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SelectEvent {
    private int size;
}
